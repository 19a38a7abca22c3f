/*
 * Collects a user's name, phone and email to send an upgrade request for video access. onCreate
 * fills the form from values saved in shared preferences and loads the user's picture. The submit
 * button then checks the fields in order and starts SubmitAsyncTask, which passes the token and
 * the typed values to LessonDAO.getUpgrade off the main thread. The confirmation dialog appears as
 * soon as the task starts, and the outcome shows later as a Success or Failed toast.
 */
package com.beltetra.dancezone;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.beltetra.dao.LessonDAO;
import com.beltetra.helper.EmailValidation;
import com.beltetra.helper.PhoneValidation;
import com.beltetra.helper.SharedPreferencesHelper;
import com.beltetra.model.User;

public class VideoPermissionActivity extends Activity {
	
	//1. Widget
	private TextView tv_titlebar, tv_submit_username;
	private ImageButton but_profile_setting, but_notification;
	private ImageView img_submit_user;
	private EditText edt_submit_username, edt_submit_phone, edt_submit_email;
	private Button but_submit_user;
	
	//2. Object
	private LessonDAO lesson_dao;
	private SharedPreferencesHelper prefer;
	private User user;
	private EmailValidation e_validate;
	private PhoneValidation p_validate;
	
	//3. Image loader var
	private ImageLoader imgloader;
	private DisplayImageOptions option;
	
	private String token, id="", username="", phone="", email="";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, and the custom title layout can
		// only be set with setFeatureInt after the content view exists, so this order matters.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_video_permission);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.part_titlebar);
		
		// initWidget has to run first because every step below writes to the views it looks up.
		initWidget();
		
		initObject();
		
		//3. SharedPreferencesHelper
		prefer = new SharedPreferencesHelper(this);
		
		user = new User(this);
		
		e_validate = new EmailValidation();
		p_validate = new PhoneValidation();
		
		imgloader = ImageLoader.getInstance();
		// The loader is a shared singleton, and it is configured here with defaults before the
		// displayImage call below uses it.
		imgloader.init(ImageLoaderConfiguration.createDefault(this));
		
		// Loaded images are kept in both the memory and the disk cache, so a picture fetched once
		// can be served from cache.
		option = new DisplayImageOptions.Builder()
		.showImageOnLoading(0)
		.showImageOnFail(0)
		.showImageForEmptyUri(0)
		.showStubImage(0)
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.build();
		
		//4. Load from shared preference
		token = prefer.LoadSharedPreference("token");
		// The id selects the user whose picture URL User builds below. Phone and email come from
		// the keys phone_show and email_show. These saved values only prefill the fields, which
		// the user may edit before submitting.
		id = prefer.LoadSharedPreference("id");
		username = prefer.LoadSharedPreference("username");
		phone = prefer.LoadSharedPreference("phone_show");
		email = prefer.LoadSharedPreference("email_show");
		
		tv_submit_username.setText(username);
		edt_submit_username.setText(username);
		edt_submit_phone.setText(phone);
		edt_submit_email.setText(email);
		
		imgloader.displayImage(user.getURLImageData(id), img_submit_user, option);
		
		but_submit_user.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checks run in a fixed order: name, email present, email valid, phone present,
				// phone valid. The first check that fails shows its toast and stops, so a form
				// with both email and phone empty reports only the missing email.
				if(edt_submit_username.getText().toString().length()>0){
					if(edt_submit_email.getText().toString().length()>0){
						if(e_validate.Validation(edt_submit_email.getText().toString())){
							if(edt_submit_phone.getText().toString().length()>0){
								if(p_validate.Validation(edt_submit_phone.getText().toString())){
									SubmitAsyncTask submitAsyncTask = new SubmitAsyncTask();
									// Parameters go in the order token, name, phone, email, and
									// doInBackground passes them on unchanged to getUpgrade.
									submitAsyncTask.execute(token, edt_submit_username.getText().toString(), edt_submit_phone.getText().toString(), edt_submit_email.getText().toString());
									
									// The dialog is shown right after execute returns, so the user
									// sees it while the request is still running, not after it
									// succeeds.
									altCompleteDialog();
								}else{
									Toast.makeText(VideoPermissionActivity.this, "Invalid Phone number...!", Toast.LENGTH_SHORT).show();
								}
							}else{
								Toast.makeText(VideoPermissionActivity.this, "Phone number is require..!", Toast.LENGTH_SHORT).show();
							}
						}else{
							Toast.makeText(VideoPermissionActivity.this, "Invalid Email...!", Toast.LENGTH_SHORT).show();
						}
					}else{
						Toast.makeText(VideoPermissionActivity.this, "Email is require..!", Toast.LENGTH_SHORT).show();
					}
				}else{
					Toast.makeText(VideoPermissionActivity.this, "Name is require..!", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	
	/* 6. Alert Completed */
	public void altCompleteDialog(){
		// Builds a one-button alert whose text comes from the string resource
		// video_premission_dialog; OK only closes it.
		AlertDialog.Builder b = new AlertDialog.Builder(this);
		b.setTitle("Dance Zone!");
		b.setMessage(getResources().getString(R.string.video_premission_dialog));
		
		b.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
		
		AlertDialog alt = b.create();
		
		alt.show();
	}
	
	public void initWidget(){
		tv_titlebar = (TextView)findViewById(R.id.custom_title_txt);
		but_profile_setting = (ImageButton)findViewById(R.id.butaction_setting);
		but_notification = (ImageButton)findViewById(R.id.butaction_notifications);
		
		but_profile_setting.setVisibility(View.GONE);
		but_notification.setVisibility(View.GONE);
		
		tv_titlebar.setText("");
		
		img_submit_user = (ImageView)findViewById(R.id.Imgv_submit_user);
		tv_submit_username = (TextView)findViewById(R.id.txt_submit_user);
		
		edt_submit_username = (EditText)findViewById(R.id.edt_submit_username);
		edt_submit_phone = (EditText)findViewById(R.id.edt_submit_userph);
		edt_submit_email = (EditText)findViewById(R.id.edt_submit_userem);
		
		but_submit_user = (Button)findViewById(R.id.but_submit_user);
	}
	
	public void initObject(){
		lesson_dao = new LessonDAO(getApplicationContext());
	}
	
	/**
	 * Runs one upgrade request. Its spinner cannot be cancelled, so the screen stays blocked until
	 * onPostExecute dismisses it.
	 */
	private class SubmitAsyncTask extends AsyncTask<String, Void, Boolean>{
		ProgressDialog pg;
		@Override
		protected void onPreExecute() {
			pg = new ProgressDialog(VideoPermissionActivity.this);
			pg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pg.setMessage("Submitting...");
			pg.setIndeterminate(false);
			pg.setCancelable(false);
			pg.show();
		}

		@Override
		protected Boolean doInBackground(String... params) {
			return lesson_dao.getUpgrade(params[0], params[1], params[2], params[3]);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			pg.dismiss();
			
			// The Boolean from getUpgrade picks the message; nothing on the form changes after the
			// request.
			if(result){
				Toast.makeText(getApplicationContext(), "Success", Toast.LENGTH_SHORT).show();
			}else{
				Toast.makeText(getApplicationContext(), "Failed", Toast.LENGTH_SHORT).show();
			}
		}
		
	}
}
