/*
 * Shows a non-cancelable "Loading..." spinner while the task runs; doInBackground does no work and
 * returns null.
 */
package com.beltetra.controller;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

public class LoadCalendarAsyncTask extends AsyncTask<String,Void,Void> {

	private ProgressDialog pg;
	private Context context;
	
	public LoadCalendarAsyncTask(Context _ctx){
		context=_ctx;		
	}
	
	
	public void onPreExecute(){
		pg=new ProgressDialog(context);
		pg.setMessage("Loading...");
		pg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pg.setIndeterminate(false);
		pg.setCancelable(false);
		pg.show();
	}
	
	@Override
	public Void doInBackground(String... params) {
		return null;
	}
	
	/**
	 * Runs on the UI thread after doInBackground, dismissing the dialog created in onPreExecute.
	 */
	public void onPostExecute(Void result){
		pg.dismiss();
	}

}
