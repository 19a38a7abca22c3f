/*
 * The constructor takes a context and URL but sets no field, so all stay null.
 */
package com.beltetra.controller;

import android.content.Context;

import com.beltetra.helper.FileCache;

public class VideoLoader {

	private Context context;
	private String url;
	private FileCache filecache;
	
	public VideoLoader(Context context,String url){
	}
}
