/*
 * Runs at launch to route the user and preload content. If the launching intent carries a push
 * object, it forwards that object to MainPageActivity and stops. Otherwise it reads the stored
 * token and, when online, runs loadDataAsyncTask to fill the DataSection sections. If the data is
 * then complete it opens MainPageActivity; if not, it offers Exit and Retry. Offline, it opens
 * MainPageActivity only if DataSection can switch to offline mode, and otherwise closes.
 */
package com.beltetra.dancezone;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.beltetra.controller.DataSection;
import com.beltetra.helper.ConnectionDetector;
import com.beltetra.helper.SharedPreferencesHelper;
import com.beltetra.model.P2PushObject;

public class SplashScreenActivity extends Activity {
	private ProgressBar pg;
	private ConnectionDetector conn;
	private TextView tv_status;
	private DataSection data;
	private String user_token,android_device_token;
	private int net_code;
	public SharedPreferencesHelper prefer;
	private GoogleCloudMessaging gcm;
	public static final String EXTRAS_MESSAGE = "msg : ";
	public static final String PROPERTY_REGISTER_ID = "register_id";
	public static final String PROPERTY_APP_VERSION = "appVersion";
	public static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_splash_screen);
		
		initWidget();
		initObject();
        // When a push object is present this starts MainPageActivity and finishes; then nothing
        // more is loaded here.
        chkNotiBundle();        
        if(isFinishing()) return;
		// Read only after the push check; altDialog's Retry reuses this stored value.
		user_token = prefer.LoadSharedPreference("token");
		
		if(conn.isConnectingToInternet()){
			loadDataAsyncTask task = new loadDataAsyncTask();
			task.execute(user_token);
		}else{
			Toast.makeText(SplashScreenActivity.this, "No Internet Connection...!", Toast.LENGTH_SHORT).show();
			// A false return finishes the activity with only the toast shown.
			if(data.setOfflineMode()){
				Intent intent = new Intent(SplashScreenActivity.this,MainPageActivity.class);
				startActivity(intent);
				finish();
			}
			else finish();
		}
	}
	public void initWidget(){
		pg=(ProgressBar)findViewById(R.id.pro_load);
		tv_status=(TextView)findViewById(R.id.tv_loadstatus);
	}
	public void initObject(){
		prefer= new SharedPreferencesHelper(SplashScreenActivity.this);
		conn= new ConnectionDetector(SplashScreenActivity.this);
		data = new DataSection(SplashScreenActivity.this);
	}
	public void altDialog(){
		AlertDialog.Builder alt = new AlertDialog.Builder(SplashScreenActivity.this);
		alt.setTitle("Warning");
		alt.setMessage("Network Error..!, Please check your internet connection.");
		alt.setPositiveButton("Exit", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
		        // Exit sends the user to the home screen without finishing this activity.
		        Intent intent = new Intent(Intent.ACTION_MAIN);
		        intent.addCategory(Intent.CATEGORY_HOME);
		        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		        startActivity(intent);				
			}
		});
		alt.setNegativeButton("Retry", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Each retry is a new task, so its attempt counter starts again from zero.
				loadDataAsyncTask task = new loadDataAsyncTask();
				task.execute(user_token);
			}
		});
		alt.create();
		alt.show();
	}
	public void chkNotiBundle(){
		P2PushObject push;
		Bundle bundle = getIntent().getExtras();
		if(bundle != null) {
			Log.i(SplashScreenActivity.class.getSimpleName(), "Have Bundle...!");
			// Passed on unchanged under the same obj_push key.
			push = (P2PushObject) bundle.getSerializable("obj_push");
			if (push != null) {
				Log.i(SplashScreenActivity.class.getSimpleName(), "Have-Push...!");
				Intent intent = new Intent(getApplicationContext(),MainPageActivity.class);
				intent.putExtra("obj_push",push);
				startActivity(intent);
				finish();
			}else Log.i(SplashScreenActivity.class.getSimpleName(), "Non-Push...!");
		}else Log.i(SplashScreenActivity.class.getSimpleName(), "NON-Bundle...!");
	}
	
	private class loadDataAsyncTask extends AsyncTask<String,Void,Void>{
		/**
		 * Attempt counter for one run of this task.
		 */
		int count = 0;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		
		@Override
		protected Void doInBackground(String... params) {
			// A null token skips loading entirely and leaves the outcome to checkAllData.
			if(params[0] != null){
				// keep reloading until every section succeeds or the attempts run out
				do{			
					// The && chain stops each round at the first section that fails. Rounds repeat
					// while any section fails and count is at most 3, so at most four run: after
					// the fourth, count is 4 and the loop ends.
					count +=1;
				}while(!(data.getFeedsData(params[0])&&data.getNewsdata(params[0])&&
						data.getShowcaseData(params[0])&&data.getLessonData()&&
						data.getClassData()&&data.getJoinUsData()&&data.getCalendarData()) && count <=3);
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// The main page opens only if checkAllData approves the loaded data, whatever the
			// loop's last round returned; otherwise the Exit and Retry dialog appears.
			if(data.checkAllData()){
				Intent intent = new Intent(SplashScreenActivity.this,MainPageActivity.class);
				startActivity(intent);
				finish();
			}else {
				altDialog();
			}
		}
	}
}
