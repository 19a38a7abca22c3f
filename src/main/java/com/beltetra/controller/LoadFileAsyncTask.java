/*
 * Downloads the resource at the first given URL into a FileCache file, showing a horizontal
 * progress dialog while it runs. onPreExecute builds and shows the dialog, doInBackground copies
 * the stream in 1024-byte chunks and publishes whole-percent strings, onProgressUpdate feeds those
 * into the dialog, and onPostExecute dismisses it and logs the result. The result is the cached
 * file's path, or null when any step throws.
 */
package com.beltetra.controller;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.beltetra.helper.FileCache;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class LoadFileAsyncTask extends AsyncTask<String, String, String> {

	private Context  context;
	private FileCache filecache;
	private ProgressDialog pg;
	
	public LoadFileAsyncTask(Context context){
		this.context = context;
		filecache = new FileCache(context);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		
		pg = new ProgressDialog(context);
		pg.setMessage("Downloading...");
		pg.setIndeterminate(false);
		pg.setMax(100);
		pg.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		pg.setCancelable(true);
		pg.show();
	}
	
	@Override
	protected String doInBackground(String... url) {
		int count,lenghtFile;
		long total;
		File f;
		String byte_written,path = null;
		InputStream input = null;
		OutputStream output = null;
		
		try{
			
			byte data[] = new byte[1024];
			URL url_f = new URL(url[0]);
			
			URLConnection conn = url_f.openConnection();
			conn.connect();
			
			Log.i("URL : ", url_f.toString());
			// The cache key is the URL plus "media", the same key VideoSwitching builds, so its
			// chkFile and getOffline find the file written here.
			f = filecache.getFile(url_f.toString() + "media");		// get new file

			lenghtFile = conn.getContentLength();
			input = new BufferedInputStream(conn.getInputStream(),8192);
			output = new FileOutputStream(f); 
			
			total = 0;
	
			while((count = input.read(data)) != -1){
				total += count;
				// Percent done, e.g. 512 of 2048 bytes gives 25; total is a long so total*100 does
				// not overflow int for large files. Without a reported length no progress is shown.
				if(lenghtFile > 0){
					byte_written = "" + (int)((total*100)/lenghtFile);
					
					publishProgress(byte_written);
				}
				output.write(data,0,count);
			}
			
			output.flush();
			output.close();
			input.close();
			
			// Reached only after the whole copy and both closes succeed; any exception skips it
			// and path stays null.
			path = f.getPath();
		}catch(Exception e){
			Log.e("ERR : ", e.toString());
		}finally{
			// Closes what a failed copy left open; closing a closed stream does nothing.
			try{
				if(output != null) output.close();
				if(input != null) input.close();
			}catch(Exception e){
			}
		}
		
		return path;
	}
	
	@Override
	protected void onProgressUpdate(String... list) {
		// Each value is a whole percent built from an int in doInBackground, so parseInt gets a
		// plain number such as "25".
		pg.setProgress(Integer.parseInt(list[0]));
	}
	
	@Override
	protected void onPostExecute(String result) {
		pg.dismiss();
		Log.i("File path : ","" + result);
	}
}
