/*
 * Shows and edits the signed-in user's settings screen: profile fields loaded from shared
 * preferences, a profile picture, four notification switches, and buttons for cache clearing, web
 * profile editing and logout. On start, SettingAsyncTask loads the switch values from the server
 * (cached into the local database) or from that database alone, and fetchSettingData copies them
 * onto the switches. Each switch change sends its 0/1 value through UserSetting while online. A
 * profile picture flows through CaptureImageInit, the camera or gallery result, doCrop, and the
 * crop result, with the shared uri field carrying the image between these steps.
 */
package com.beltetra.dancezone;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.Session;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.beltetra.controller.CropImageAdapter;
import com.beltetra.dao.SettingDAO;
import com.beltetra.db.P2SettingDataDB;
import com.beltetra.helper.ConnectionDetector;
import com.beltetra.helper.EmailValidation;
import com.beltetra.helper.FileCache;
import com.beltetra.helper.PhoneValidation;
import com.beltetra.helper.SharedPreferencesHelper;
import com.beltetra.model.CropOption;
import com.beltetra.model.P2Setting;
import com.beltetra.model.User;
import com.beltetra.model.UserSetting;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class UserSettingActivity extends Activity{
	
	private SettingDAO set_dao;
	private P2SettingDataDB set_db;
	private User user; 
	private UserSetting usersetting;
	private SharedPreferencesHelper prefer;
	private ConnectionDetector conn;
	private PhoneValidation p_validation;
	private EmailValidation e_validation;
	
	private TextView txt_title_bar;
	private Button but_accset_edit,but_accset_logout,but_memoset_clear;
	private ImageButton but_profilesetting,but_notification;
	private ImageView imag_profile;
	private EditText edt_accset_name,edt_accset_email,edt_accset_phone;
	private Switch swt_newsset_feed,swt_newsset_lesson,swt_newsset_showcase,swt_newsset_main;
	
	private ImageLoader imgloader;
	private DisplayImageOptions option;
	private FileCache filecache;
	
	/**
	 * Request codes passed to startActivityForResult and matched in onActivityResult. They must
	 * stay distinct, because the switch there picks the next step from them alone.
	 */
	private static final int PICK_FROM_CAMERA = 1;
	private static final int CROP_FROM_CAMERA = 2;
	private static final int PICK_FROM_FILES = 3;
	/**
	 * Built by CaptureImageInit. It stays null until that method has run once, so it must be
	 * called before any show().
	 */
	private AlertDialog dialog;
	/**
	 * Image location shared across the picture flow. It is set by the camera branch of
	 * CaptureImageInit or by a gallery result, read by doCrop, and cleared when the crop chooser
	 * is cancelled.
	 */
	private Uri uri;
	
	private P2Setting setting;
	
	private String pref_token,pref_id,pref_name,pref_phone,pref_email;
	private String useremail_show,userphone_show,username_show,setting_type;
	/**
	 * Notification flags held as 1 (on) or 0 (off). They are written by SettingAsyncTask or by the
	 * switch listeners, and read by fetchSettingData.
	 */
	private int new_update,new_showcase,new_lesson,new_from_dancezone;
	/**
	 * Gates the email, phone and picture tap handlers. It starts false and is not changed in this
	 * class.
	 */
	private boolean editpermit = false;
	
	
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // A window feature must be requested before setContentView. Android throws if it is
        // requested afterwards.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.activity_user_setting);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.part_titlebar);
        // On API 10 and above, StrictMode thread checks are lifted for the main thread, so disk or
        // network access done on it from this screen is not flagged.
        if (Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        
        // Runs before any listener or setText call below, which would otherwise hit null widget
        // fields.
        initWidget();
        
        //obj class
        user = new User(UserSettingActivity.this);
        conn = new ConnectionDetector(getApplicationContext());
        usersetting = new UserSetting(UserSettingActivity.this);
        prefer = new SharedPreferencesHelper(UserSettingActivity.this);
        set_dao = new SettingDAO(getApplicationContext());
        set_db = new P2SettingDataDB(getApplicationContext());
        
        //image loder with default
        imgloader = ImageLoader.getInstance();
  		// Configures the ImageLoader singleton with default settings before displayImage is used.
  		imgloader.init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
  		
  		option = new DisplayImageOptions.Builder()
  	     .showImageOnLoading(0)
  	     .showImageOnFail(0)
  	     .showImageForEmptyUri(0)
  	     .showStubImage(0)
  	     .cacheInMemory(true)
  	     .cacheOnDisc(true)
  	     .build();
  		
  		filecache = new FileCache(UserSettingActivity.this);
  		e_validation = new EmailValidation();
  		p_validation = new PhoneValidation();
  	    
  		//get user info
        pref_token = prefer.LoadSharedPreference("token");
        pref_id = prefer.LoadSharedPreference("id");
        pref_name = prefer.LoadSharedPreference("username");
        pref_phone = prefer.LoadSharedPreference("phone_show");
        pref_email = prefer.LoadSharedPreference("email_show");
        edt_accset_name.setText(pref_name);
        edt_accset_email.setText(pref_email);
        edt_accset_phone.setText(pref_phone);
        // Runs before displayImage is called with the same URL below.
        filecache.clearByURL(user.getURLImageData(pref_id));
        
        
        //fetch setting.
        SettingAsyncTask sG = new SettingAsyncTask();
		// Loads the switch values off the main thread. Its onPostExecute then updates the
		// switches, so they show their layout defaults until the task finishes.
		sG.execute(pref_token,pref_id);
        imgloader.displayImage(user.getURLImageData(pref_id),imag_profile);
  		
        /**-- set on click even--**/
        
        //logout button on click 
        but_accset_logout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
		        		
		        		// Wipes the stored session, then explicitly writes null for each login key
		        		// read in onCreate.
		        		prefer.ClearSharedPreference();
				        prefer.SavedSharedPreference("token", null);
				        prefer.SavedSharedPreference("id", null);
				        prefer.SavedSharedPreference("username", null);
				        prefer.SavedSharedPreference("phone_show", null);
				        prefer.SavedSharedPreference("email_show", null);
				        prefer.SavedSharedPreference("devices", null);
				        
				        // kill Facebook session
				        callFacebookLogout(getBaseContext());
				        
				        Intent mStartActivity = getBaseContext().getPackageManager()
				                .getLaunchIntentForPackage(getBaseContext().getPackageName());
				        
				        // Relaunches the app's launcher entry, and finish() removes this screen
				        // from the back stack.
				        mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
				        startActivity(mStartActivity);
				            finish();
			
			}
		});
        
        but_memoset_clear.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Clears only ImageLoader's disc cache. The success toast is shown without any
				// check of the result.
				imgloader.clearDiscCache();
				Toast.makeText(UserSettingActivity.this, "Success..!", Toast.LENGTH_SHORT).show();
			}
		});
        
        but_accset_edit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(UserSettingActivity.this,WebviewActivity.class);
				// The auth token is appended to the query string for WebviewActivity to open.
				intent.putExtra("URL", "https://app-api.example/user_edit?auth_token="+pref_token);
				startActivity(intent);
			}
		});
        
        edt_accset_email.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//Open email setting box.
				if(editpermit){
					// setting_type decides which field AlertSettingProfile validates and updates,
					// so it must be set before that call.
					setting_type = "email_show";
					AlertSettingProfile();
				}
			}
		});
        
        edt_accset_phone.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//Open phone setting box.
				if(editpermit){
					setting_type = "phone_show";
					AlertSettingProfile();
				}
			}
		});
        
        imag_profile.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 if(editpermit){
					// Rebuilds the chooser dialog on each tap, which also guarantees the dialog
					// field is non-null before show().
					CaptureImageInit();
					dialog.show();
				 }
			}
		});
     
        swt_newsset_feed.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Same pattern in all four switches: when online, map the checked state to 1 or 0,
				// store it in the field, and send it with the token and id. When offline, only a
				// toast appears, and the switch keeps its new position.
				if(conn.isConnectingToInternet()){
					if(isChecked){
                        new_update = 1;
                    }else{
                        new_update = 0;
                    }
					usersetting.setNewsfeeds(new_update, pref_token,pref_id);
				}else{
					Toast.makeText(getApplicationContext(), "No Internet Connection...!", Toast.LENGTH_SHORT).show();
				}
			}
		});
        
        swt_newsset_showcase.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(conn.isConnectingToInternet()){
					if(isChecked){
                        new_showcase = 1;
                    }else{
                        new_showcase = 0;
                    }
					usersetting.setShowcase(new_showcase, pref_token, pref_id);
				}else{
					Toast.makeText(getApplicationContext(), "No Internet Connection...!", Toast.LENGTH_SHORT).show();
				}
			}
		});
        
        swt_newsset_lesson.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(conn.isConnectingToInternet()){
					if(isChecked){
                       new_lesson = 1;
                    }else{
                       new_lesson = 0;
                    }
					usersetting.setLesson(new_lesson, pref_token, pref_id);
				}else{
					Toast.makeText(getApplicationContext(), "No Internet Connection...!", Toast.LENGTH_SHORT).show();
				}
			}
		});
        
        swt_newsset_main.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(conn.isConnectingToInternet()){
					if(isChecked){
                        new_from_dancezone = 1;
                    }else{
                        new_from_dancezone = 0;
                    }
					usersetting.setNewsdancezone(new_from_dancezone, pref_token, pref_id);
				}else{
					Toast.makeText(getApplicationContext(), "No Internet Connection...!", Toast.LENGTH_SHORT).show();
				}
			}
		});
     
                
    }
    
    /**
     * Binds every widget field from the layout and the custom title bar. The title bar's settings
     * and notification buttons are hidden on this screen.
     */
    public void initWidget(){
    	txt_title_bar = (TextView) findViewById(R.id.custom_title_txt);
    	txt_title_bar.setText("Setting");
    	but_accset_edit = (Button) findViewById(R.id.but_accset_edit);
    	imag_profile = (ImageView) findViewById(R.id.Imgv_accset);
    	edt_accset_name = (EditText) findViewById(R.id.edt_accset_username);
    	edt_accset_email = (EditText) findViewById(R.id.edt_accset_usermail);
    	edt_accset_phone = (EditText) findViewById(R.id.edt_accset_userphone);
    	but_accset_logout = (Button) findViewById(R.id.But_logout_accset);
    	
    	but_memoset_clear = (Button) findViewById(R.id.but_ccache_memoset);
    	
    	but_profilesetting = (ImageButton) findViewById(R.id.butaction_setting);
    	but_notification = (ImageButton) findViewById(R.id.butaction_notifications);
    	but_profilesetting.setVisibility(View.GONE);
    	but_notification.setVisibility(View.GONE);
    	
    	//Switch widget
    	swt_newsset_feed = (Switch) findViewById(R.id.Swct_news_notiset);
    	swt_newsset_showcase = (Switch) findViewById(R.id.Swct_showc_notiset);
    	swt_newsset_lesson = (Switch) findViewById(R.id.Swct_less_notiset);
    	swt_newsset_main = (Switch) findViewById(R.id.Swct_dance_notiset);
    }
        
    /**
     * Opens a one-field dialog whose Set button saves either the email or the phone, depending on
     * setting_type. A positive or negative button click closes an AlertDialog on its own, so each
     * path ends with the dialog gone.
     */
    public void AlertSettingProfile(){
    	AlertDialog.Builder altemail = new AlertDialog.Builder(UserSettingActivity.this);
    	altemail.setTitle("Setting your profile");
    	
    	LayoutInflater inflater = getLayoutInflater();
    	View layout = inflater.inflate(R.layout.part_editdialogbox, null);
    	altemail.setView(layout);
    	
    	final EditText edt_setting = (EditText) layout.findViewById(R.id.edt_set);
    	
    	altemail.setPositiveButton("Set", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Input must be at least 2 characters. A single character or an empty field just
				// closes the dialog without saving.
				if(edt_setting.getText().toString().length() > 1){
					
					if(setting_type.equals("email_show")){
						if(e_validation.Validation(edt_setting.getText().toString())){
							//setting in backend here..
							user.setEditProfileData(pref_token, pref_id, setting_type, edt_setting.getText().toString());
							edt_accset_email.setText(edt_setting.getText().toString());
						}else{
							Toast.makeText(UserSettingActivity.this, "Invalid Email Address, Please try again..!", Toast.LENGTH_SHORT).show();
							// When validation fails, the visible field is emptied and nothing is
							// sent to the backend.
							edt_accset_email.setText("");
						}
					}else if(setting_type.equals("phone_show")){
						if(p_validation.Validation(edt_setting.getText().toString())){
							//setting in backend here..
							user.setEditProfileData(pref_token, pref_id, setting_type, edt_setting.getText().toString());
							edt_accset_phone.setText(edt_setting.getText().toString());
						}else{
							Toast.makeText(UserSettingActivity.this, "Invalid Phone number, Please try again..!", Toast.LENGTH_SHORT).show();
							edt_accset_phone.setText("");
						}
					}else{
						Log.e("ERR : ", "Invalid Setting type");
						// Reached only when setting_type is neither "email_show" nor "phone_show".
						dialog.dismiss();
					}
				}else{
					dialog.dismiss();
				}
			}
		});
    	
    	altemail.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
    	
    	altemail.show();
    }
    
    /**
     * Builds, but does not show, a two-item chooser. Item 0 launches the camera, and any other
     * item opens the gallery picker.
     */
    public void CaptureImageInit(){
    	final String [] items			= new String [] {"Take from camera", "Select from gallery"};				
		ArrayAdapter<String> adapter	= new ArrayAdapter<String> (this, android.R.layout.select_dialog_item,items);
		AlertDialog.Builder builder		= new AlertDialog.Builder(this);
		
		builder.setTitle("Select Image");
		builder.setAdapter( adapter, new DialogInterface.OnClickListener() {
			public void onClick( DialogInterface dialog, int item ) {
				if (item == 0) {
					Intent intent 	 = new Intent("android.media.action.IMAGE_CAPTURE");
                    // The camera writes to a uniquely named PNG in external storage root, for
                    // example tmp_dz_<millis>.png. Its Uri is kept in the uri field so doCrop can
                    // read it later.
                    File file		= new File(Environment.getExternalStorageDirectory(), "tmp_dz_" + String.valueOf(System.currentTimeMillis()) + ".png");
                    uri = Uri.fromFile(file);
                        
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                        
                    try {
                        	intent.putExtra("return-data", true);
                                
                        	// If no camera app exists, the exception is only printed and no result
                        	// will come back.
                        	startActivityForResult(intent, PICK_FROM_CAMERA);
                    } catch (ActivityNotFoundException e){
                        	e.printStackTrace();
                    }
				} else {
					Intent intent	= new Intent();
					intent.setType("image/*");
					intent.setAction( Intent.ACTION_GET_CONTENT );
							
					// The gallery result carries its Uri in data, and onActivityResult copies it
					// into uri.
					startActivityForResult( Intent.createChooser(intent, "Complete action using"), PICK_FROM_FILES);
				}
			}
		} );
				
		dialog = builder.create();
    }
    
    /**
     * Closes an open active Facebook session and clears its token. If there is no active session,
     * it creates one for the context, makes it active, and closes it, so cached token information
     * is cleared either way.
     */
    public void callFacebookLogout(Context context) {
        Session session = Session.getActiveSession();
        if (session != null) {
            if (!session.isClosed()) {
                session.closeAndClearTokenInformation();
            }
        } else {
            session = new Session(context);
            Session.setActiveSession(session);
            session.closeAndClearTokenInformation();
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	// Cancelled or failed results are ignored, leaving uri and any temporary file as they
    	// were.
    	if(resultCode != RESULT_OK){
    		return;
    	}
    			
    	switch (requestCode){
	    	case PICK_FROM_CAMERA: 
	    			// The camera wrote to the uri set in CaptureImageInit, so no data from the
	    			// intent is needed here.
	    			doCrop();
	 
	    		break;
	 
	    	case PICK_FROM_FILES:
	    			// Replaces uri with the picked content Uri before cropping.
	    			uri		= data.getData();
	    			doCrop();
	    		break;
	 
	    	case CROP_FROM_CAMERA:
	    			Bundle extras = data.getExtras();
	    			
	    			if (extras != null  ){
	    				// The crop app returns the bitmap under the "data" extra because doCrop
	    				// sets return-data. That bitmap is both saved to disk and shown.
	    				Bitmap croped		= extras.getParcelable("data");
	    				SaveBitmap(croped);
	    				imag_profile.setImageBitmap(croped);
	    			}
	    			
	    			try {
	    				// Removes the file at uri's path if one exists, which for a camera capture
	    				// is the temporary PNG. Any error is only printed.
	    				File f		= new File (uri.getPath());
	    				
	    				if (f.exists()){
	    					f.delete();
	    				}
	    			}catch (Exception e){
	    				e.printStackTrace();
	    			}
	    			
	    			
	    		break;
         }
    }
    
	/**
	 * Looks up activities that handle the crop action on uri and starts one for CROP_FROM_CAMERA.
	 * Zero handlers show a toast, exactly one is launched directly, and two or more are offered in
	 * a chooser.
	 */
	public void doCrop() {
    	final ArrayList<CropOption> cropoptions	= new ArrayList<CropOption>();
    	
    	Intent intent = new Intent("com.android.camera.action.CROP");
    	intent.setType("image/*");
    	
    	// queryIntentActivities runs before setData, so the lookup matches on the image MIME type
    	// only.
    	List<ResolveInfo> list = getPackageManager().queryIntentActivities( intent, 0 );
    	
    	int size		 = list.size();
    	
    	if (size == 0){
    		Toast.makeText(this, "Can't find images crop app", Toast.LENGTH_SHORT).show();
    	}else{
    		intent.setData(uri);
    		
    		// Asks for a square 120 by 120 result (aspect 1:1, scaled) returned inline as a
    		// bitmap.
    		intent.putExtra("outputX", 120);
    		intent.putExtra("outputY", 120);
    		intent.putExtra("aspectX", 1);
    		intent.putExtra("aspectY", 1);
    		intent.putExtra("scale", true);
    		intent.putExtra("return-data", true);
    		
    		// With a single handler, an explicit component is set on a copy of the intent, so no
    		// system chooser appears.
    		if (size == 1){
    			Intent i 		= new Intent(intent);
    			ResolveInfo res	= list.get(0);
    			
    			i.setComponent( new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
    			
    			startActivityForResult(i, CROP_FROM_CAMERA);
    		}else{
    			// Each option gets its own copy of the intent with an explicit component, plus the
    			// app's label and icon for CropImageAdapter to display.
    			for (ResolveInfo res : list) {
    				final CropOption co	= new CropOption();
    				
    				co.title 	= getPackageManager().getApplicationLabel(res.activityInfo.applicationInfo);
    				co.icon		= getPackageManager().getApplicationIcon(res.activityInfo.applicationInfo);
    				co.appIntent= new Intent(intent);
    				
    				co.appIntent.setComponent( new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
    				
    				cropoptions.add(co);
    			}
    			
    			// Each list position matches the index in cropoptions, which the click handler
    			// below relies on.
    			CropImageAdapter adapter = new CropImageAdapter(getApplicationContext(), cropoptions);
    			
    			AlertDialog.Builder builder = new AlertDialog.Builder(this);
    			builder.setTitle("Choose Crop App");
    			builder.setAdapter( adapter, new DialogInterface.OnClickListener() {
    				
	    				public void onClick( DialogInterface dialog, int item ) {
	    					startActivityForResult( cropoptions.get(item).appIntent, CROP_FROM_CAMERA);
	    				}
    			});
    			
    			builder.setOnCancelListener( new DialogInterface.OnCancelListener() {
    				@Override
			        public void onCancel( DialogInterface dialog ){
    					
			           // Cancelling the crop chooser deletes the camera's temporary file (a gallery
			           // pick is the user's own image, under a content Uri, and stays) and clears
			           // uri, so a later result cannot use it.
			           if (uri != null ){
			                  if ("file".equals(uri.getScheme())) new File(uri.getPath()).delete();
			                  uri = null;
			           }
			        }
			     });
    			
    			AlertDialog alert = builder.create();
    			alert.show();
    		}
    	}
    }
	
	/* Fetching data */
    
    /*$$ class fetch Async Task $$*/
    private class SettingAsyncTask extends AsyncTask<String, Void, Void>{
    	
    	ProgressDialog pg;
    	
    	@Override
    	protected void onPreExecute() {
    		super.onPreExecute();
    		// The progress dialog cannot be cancelled, so the screen stays blocked until
    		// onPostExecute dismisses it.
    		pg = new ProgressDialog(UserSettingActivity.this);
    		pg.setMessage("Fetching...");
    		pg.setIndeterminate(false);
    		pg.setCancelable(false);
    		pg.show();
    	}

		@Override
		protected Void doInBackground(String... params) {
			P2Setting obj;
			// fetch from server when online, fall back to local database
			if(conn.isConnectingToInternet()){
				// Server result first. A non-null result is also written to set_db, so a later
				// offline launch can read it back by pref_id.
				obj = set_dao.getData(pref_token, pref_id);
				if(obj != null){
					set_db.addData(obj);
				}else{
					obj = set_db.getData(pref_id);
				}
			}else{			
				obj = set_db.getData(pref_id);
			}
			
			if(obj != null){
				// The stored strings are parsed as integers. For example, "1" becomes 1, and
				// fetchSettingData then checks the matching switch.
				new_update = Integer.parseInt(obj.getNews_update());
				new_showcase = Integer.parseInt(obj.getNews_showcase());
				new_lesson = Integer.parseInt(obj.getNews_lesson());
				new_from_dancezone = Integer.parseInt(obj.getNews_from_dancezone());
			}else{
				// With no server or local data, all four flags default to 0, so every switch shows
				// as off.
				new_update = 0;
				new_showcase = 0;
				new_lesson = 0;
				new_from_dancezone = 0;
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(Void res) {
			// Runs on the UI thread after doInBackground has written the flag fields, so it sees
			// the fetched values.
			UserSettingActivity.this.fetchSettingData();
			pg.dismiss();
		}
    	
    }
    
    /*$$ end class fetch Async Task $$*/
	
    public void fetchSettingData(){
    	//news feed toggle
    	if(new_update == 1){swt_newsset_feed.setChecked(true);}
    	else{swt_newsset_feed.setChecked(false);}
    	
    	// setChecked fires the listeners set in onCreate whenever the state actually changes.
    	// While online, each switch that changes here also sends its value through usersetting.
    	if(new_showcase == 1){swt_newsset_showcase.setChecked(true);}
    	else{swt_newsset_showcase.setChecked(false);}
    	
    	if(new_lesson == 1){swt_newsset_lesson.setChecked(true);}
    	else{swt_newsset_lesson.setChecked(false);}
    	
    	if(new_from_dancezone == 1){swt_newsset_main.setChecked(true);}
    	else{swt_newsset_main.setChecked(false);}
    	
    }
    
      
    /**
     * Writes the bitmap to a fixed file, dz_images.PNG, in the Dancezone folder under external
     * storage, so each save overwrites the previous one. It returns the folder path, not the file
     * path.
     */
    public String SaveBitmap(Bitmap bitmap) {
    	String filepath = Environment.getExternalStorageDirectory().toString() + "/" + "Dancezone" + "/";
    	String filename = "dz_images.PNG";
        File file = new File(filepath, filename);
        try {
        	FileOutputStream out = new FileOutputStream(file);
            // PNG is lossless, so the quality value 75 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 75, out);
            out.flush();
            out.close();
        } catch (FileNotFoundException e) {
        	e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The returned folder path is the form DeleteFile expects, since DeleteFile appends the
        // same file name.
        return filepath;
    }
    
    /**
     * Deletes dz_images.PNG inside the given folder. The result of delete() is ignored.
     */
    public void DeleteFile(String path){
    	File f = new File(path,"dz_images.PNG");
    	f.delete();
    }
    
}
