/*
 * Entry screen that hosts FacebookFragment, logs the app's signing-certificate hashes and checks
 * that the device has a push registration id. onCreate creates the preferences helper before
 * anything else, because the registration check reads stored values through it. getDeviceToken
 * first asks chkPlayServices whether Play Services are usable. It then calls getRegistrationId,
 * which returns the stored id only when it exists and was saved under the current app version. A
 * null result starts GCMRegisterAsyncTask to register again.
 */
package com.beltetra.dancezone;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Base64;
import android.util.Log;
import android.view.Window;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.beltetra.helper.CommonUtilities;
import com.beltetra.helper.GCMRegisterAsyncTask;
import com.beltetra.helper.SharedPreferencesHelper;
import com.beltetra.model.User;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MainActivity extends FragmentActivity {
	private SharedPreferencesHelper prefer;
	private User user;
	private FacebookFragment fb_fragment;
	
	public static final String EXTRAS_MESSAGE = "msg : ";
	public static final String PROPERTY_REGISTER_ID = "register_id";
	public static final String PROPERTY_APP_VERSION = "appVersion";
	private String android_device_token;
	
	private GoogleCloudMessaging gcm;

	/**
	 * Request code handed to the Play Services error dialog, so the dialog's result comes back to
	 * onActivityResult under this value.
	 */
	public static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		overridePendingTransition(R.animator.fadein, R.animator.fadeout);
		setContentView(R.layout.activity_main);
		
		this.initObject();
		this.getKeytools();
		this.getDeviceToken();
		
		// On recreation the fragment manager restores the fragment by itself, so adding it again
		// would stack a second copy; the restored one is looked up instead.
		if (savedInstanceState == null) {
			// Add the fragment on initial activity setup
			fb_fragment = new FacebookFragment();
			getSupportFragmentManager().beginTransaction()
					.add(android.R.id.content, fb_fragment).commit();
		} else {
			// Or set the fragment from restored state info
			fb_fragment = (FacebookFragment) getSupportFragmentManager()
					.findFragmentById(android.R.id.content);
		}
	}
	
	public void initObject(){
		prefer = new SharedPreferencesHelper(this);
	}

	public void getKeytools() {
		PackageInfo info;

		try {
			info = getPackageManager().getPackageInfo(getPackageName(),
					PackageManager.GET_SIGNATURES);
			// Each signing certificate is hashed with SHA-1 and Base64-encoded; Base64.DEFAULT
			// adds line breaks, including a trailing newline, to the logged text.
			for (Signature signature : info.signatures) {
				MessageDigest md = MessageDigest.getInstance("SHA");
				md.update(signature.toByteArray());
				String hashKey = new String(Base64.encode(md.digest(), Base64.DEFAULT));
				Log.e("Hash Key", hashKey);
			}
		} catch (PackageManager.NameNotFoundException e1) {
			Log.e("name not found", e1.toString());
		} catch (NoSuchAlgorithmException e) {
			Log.e("no such an algorithm", e.toString());
		} catch (Exception e) {
			Log.e("exception", e.toString());
		}

	}

	public void getDeviceToken() {
		// Check Device to Support Google Play Service;
		if (this.chkPlayServices()) {
			// Registration itself is left to GCMRegisterAsyncTask, which runs only when no valid
			// stored id is found.
			gcm = GoogleCloudMessaging.getInstance(this);
			android_device_token = getRegistrationId(MainActivity.this);
			
			if(android_device_token==null){
				GCMRegisterAsyncTask task = new GCMRegisterAsyncTask(MainActivity.this);
				task.execute();
			}
		}
	}

	public boolean chkPlayServices() {
		int resultCode = GooglePlayServicesUtil
				.isGooglePlayServicesAvailable(this);

		boolean isCompleted = true;

		// Any non-success result returns false. A recoverable one also shows the repair dialog,
		// and an unrecoverable one closes this activity.
		if (resultCode != ConnectionResult.SUCCESS) {
			// A recoverable error shows the dialog that lets the user repair Play Services.
			if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
				GooglePlayServicesUtil.getErrorDialog(resultCode, this,
						PLAY_SERVICES_RESOLUTION_REQUEST).show();
			} else {
				Log.e(GooglePlayServicesUtil.class.getSimpleName(),
						"This Device is not support Google play Services");
				finish();
			}
			isCompleted = false;
		}

		return isCompleted;
	}
	
	public String getRegistrationId(Context context){
		String regis_id = getGCMPreferences();
		
		if(regis_id == null){
			Log.i(GoogleCloudMessaging.class.getSimpleName(), "GCM registered not found...!");
			return null;
		}
		
		// Example: a stored version of "3" against a current version of 4 does not match, so null
		// is returned and getDeviceToken registers again.
		int registerVersion = getAppVersionInternal();
		int currentVersion = CommonUtilities.getAppVersion(context);
		
		if(registerVersion != currentVersion){
			Log.i("Dancezone App : ", "Another App Version...!");
			return null;
		}
		
		return regis_id;
	}

	public String getGCMPreferences(){
		String regId = "";
		// Reads the id stored under "devices"; a missing key gives null, which getRegistrationId
		// treats as not registered.
		if (prefer.LoadSharedPreference("devices") != null) {
			regId = prefer.LoadSharedPreference("devices");
		} else {
			regId = null;
		}
		return regId;
	}
	
	public int getAppVersionInternal(){
		int register = 0;
		if(prefer.LoadSharedPreference(PROPERTY_APP_VERSION)!=null){
			// Integer.parseInt throws NumberFormatException if the stored text is not a whole
			// number.
			register = Integer.parseInt(prefer.LoadSharedPreference(PROPERTY_APP_VERSION));
		}else{
			// Integer.MIN_VALUE marks a missing stored version, so the comparison in
			// getRegistrationId fails for any ordinary version number and forces re-registration.
			register = Integer.MIN_VALUE;
		}
		
		return register;
	}
	
}
