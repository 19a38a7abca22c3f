/*
 * Registers the device with Google Cloud Messaging on a background thread and stores the resulting
 * registration id. doInBackground creates the GoogleCloudMessaging instance on first use, calls
 * register and returns the id. onPostExecute then runs on the main thread and passes a non-null id
 * to SharedPreferencesHelper under the key "devices".
 */
package com.beltetra.helper;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;

public class GCMRegisterAsyncTask extends AsyncTask<Void, Void, String> {
	private GoogleCloudMessaging gcm;
	private SharedPreferencesHelper prefer;
	private Context context;
	private String registered_id;
	
	public GCMRegisterAsyncTask(Context context) {
		this.context 	= context;
		prefer			= new SharedPreferencesHelper(this.context);
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		Log.i(GCMRegisterAsyncTask.class.getSimpleName(), "---Waiting for GCM Services---");
	}

	@Override
	protected String doInBackground(Void... params) {
		Log.i(GCMRegisterAsyncTask.class.getSimpleName(), "---Getting for GCM Services---");
		try {
			if(gcm == null)
				gcm =  GoogleCloudMessaging.getInstance(context);
			
			registered_id = gcm.register("YOUR_GCM_SENDER_ID");
			
		} catch (IOException ex) {
			// On IOException registered_id keeps its previous value, which is null on a fresh
			// task, so onPostExecute logs the failure and saves nothing.
			Log.e(GCMRegisterAsyncTask.class.getSimpleName(), ex.getMessage());
		}
		
		return registered_id;
	}
	
	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		if(result != null){
			Log.i(GCMRegisterAsyncTask.class.getSimpleName(), "---Completed for GCM Services---");
			Log.i(GCMRegisterAsyncTask.class.getSimpleName(), result);
			prefer.SavedSharedPreference("devices", result);
		}else{
			Log.i(GCMRegisterAsyncTask.class.getSimpleName(), "---Can't get GCM Services---");
		}
	}

}
