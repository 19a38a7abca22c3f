/*
 * Maps URLs to files in one cache directory, chosen when the object is built: a Dancezone folder
 * on mounted external storage, otherwise the app's internal cache directory. getFile only builds
 * the path, so callers write and read the file themselves. clear deletes the directory's entries,
 * and clearByURL deletes the one file for a URL.
 */
package com.beltetra.helper;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;

public class FileCache {
	
	private File cachedir;
	public static final String dz_directory = "Dancezone";
	public FileCache(Context context){
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
			cachedir = new File(Environment.getExternalStorageDirectory(),dz_directory);
		}
		else{
			cachedir = context.getCacheDir();	
		}
		if (!cachedir.exists()){
			cachedir.mkdirs();
		}
	}
	
	public File getFile(String url) {
		// Files are identified by the hashcode of their URL.
		String filename = String.valueOf(url.hashCode());
		File file = new File(cachedir, filename);
		return file;
	}
	
	public void clear() {
		File[] files = cachedir.listFiles();
		if (files != null) {
			for (File f : files) {
				f.delete();
			}
			Log.i("FileCache clear : ","Success..!");
		}
	}
	
	public void clearByURL(String url) {
		File file = getFile(url);
		if (file != null) {
			file.delete();
			Log.i("Direct File clear : ","Success ...!");
		}
	}
}
