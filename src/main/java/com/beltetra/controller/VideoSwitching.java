/*
 * Reports whether a URL already has a cached copy and where it is, using the same FileCache key,
 * URL plus "media", that LoadFileAsyncTask writes to.
 */
package com.beltetra.controller;

import android.content.Context;

import com.beltetra.helper.FileCache;

import java.io.File;

public class VideoSwitching {
	
	private Context  context;
	private String   url;
	private FileCache filecache;
	private final String signature = "media";
	
	public VideoSwitching(Context context){
		this.context = context;
		filecache = new FileCache(context);
	}
	
	public boolean chkFile(String url){
		
		boolean done;
		File f = filecache.getFile(url + signature);
		done = (f!=null && f.exists());
		
		return done;
	}
	
	public String getOffline(String url){
		
		File f = filecache.getFile(url + signature);
		// Returns the path whether or not the file exists; check with chkFile first.
		return f.getPath();
	}
}
