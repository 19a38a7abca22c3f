/*
 * Works like FileCache, but keeps files under democache/img/ on external storage, creating the
 * nested folders with mkdirs, and logs the chosen directory. A URL becomes the decimal text of its
 * hashCode, so within one instance getFile always names the same file for the same URL. clear
 * removes the directory's entries, and clearByURL removes one file.
 */
package com.beltetra.helper;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;

public class FileCacher {

	private File cachedir;
	public static final String ST_directory = "democache/img/";
	public FileCacher(Context context) {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			cachedir = new File(Environment.getExternalStorageDirectory(), ST_directory);
		} else {
			cachedir = context.getCacheDir();
		}
		if (!cachedir.exists()){
			cachedir.mkdirs();
		}
		Log.i("CacheDIR", cachedir.toString());
	}

	public File getFile(String url){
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
			Log.i("FileCache clear : ", "Success..!");
		}
	}

	public void clearByURL(String url) {
		File file = getFile(url);
		if (file != null) {
			file.delete();
			Log.i("Direct File clear : ", "Success ...!");
		}
	}

}
