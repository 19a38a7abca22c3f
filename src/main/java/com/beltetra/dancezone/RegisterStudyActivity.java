/*
 * Shows a form, prefilled from stored preferences, that registers the signed-in user into a study
 * group passed in the launching intent. onCreate wires the views, creates the helpers and reads
 * the group object from the intent extras. It then loads the token, id, name, phone and e-mail
 * from preferences and shows the user's picture. Submitting runs non-empty checks and starts
 * RegisterStudyAsyncTask, which calls getRegister off the UI thread. getRegister posts name,
 * e-mail and phone to a class-and-group path and returns a boolean that decides the final toast.
 */
package com.beltetra.dancezone;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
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
import com.beltetra.helper.ServicesHandler;
import com.beltetra.helper.SharedPreferencesHelper;
import com.beltetra.model.P2GroupData;
import com.beltetra.model.User;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class RegisterStudyActivity extends Activity {
	private TextView tv_titlebar,txtUserName;
	private ImageButton but_setting_profile, but_notifications;
	private EditText edtUserName,edtEmail,edtPhone;
	private Button btn_submit;
	/**
	 * gp_id and cls_id come from the intent's group object and the user_ values from preferences.
	 */
	private String cls_id,gp_id,user_token,user_id,user_name,user_phone,user_email,group_id,class_id,token;
	private SharedPreferencesHelper prefer;
	private User user;
	private ImageView imgUser;
	private DisplayImageOptions option;
	private ImageLoader imgloader;
	private ServicesHandler svhandler;
	private List<NameValuePair> dataSubmit;
	private P2GroupData gp_data;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_register_study);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,R.layout.part_titlebar);
		
		initWidget();
		// initObject must run before the image call below, which needs imgloader and user.
		// getBundle must run before gp_data is read, so the launching intent has to carry
		// obj_study.
		initObject();
		getBundle();
		
		prefer = new SharedPreferencesHelper(this);
		gp_id = gp_data.getId();
		cls_id = gp_data.getClass_id();
		
		// Values are read from preferences by key. user_token later authorises the register call,
		// and user_id selects the profile image.
		user_token = prefer.LoadSharedPreference("token");
		user_id = prefer.LoadSharedPreference("id");
		user_name = prefer.LoadSharedPreference("username");
		user_phone = prefer.LoadSharedPreference("phone_show");
		user_email = prefer.LoadSharedPreference("email_show");
		
		// Shows the blank drawable while loading, on failure or for an empty URL, as configured in
		// initObject.
		imgloader.displayImage(user.getURLImageData(user_id), imgUser, option);
		txtUserName.setText(user_name);
		edtUserName.setText(user_name);
		edtPhone.setText(user_phone);
		edtEmail.setText(user_email);
		
		btn_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Lengths are not trimmed, so a field holding only spaces passes. Fields are
				// checked in the order name, e-mail, phone, and only the first empty one gets a
				// toast.
				if(edtUserName.getText().toString().length()>0){
					if(edtEmail.getText().toString().length()>0){
						if(edtPhone.getText().toString().length()>0){
							RegisterStudyAsyncTask task = new RegisterStudyAsyncTask();
							// Order must match getRegister's parameters, which doInBackground
							// reads by index.
							task.execute(
									user_token,
									edtUserName.getText().toString(),
									edtEmail.getText().toString(),
									edtPhone.getText().toString(),
									gp_id,
									cls_id);
						}else Toast.makeText(RegisterStudyActivity.this, "Invalid Phone Number", Toast.LENGTH_SHORT).show();
					}else Toast.makeText(RegisterStudyActivity.this, "Invalid Email Address", Toast.LENGTH_SHORT).show();
				}else Toast.makeText(RegisterStudyActivity.this, "Invalid Username", Toast.LENGTH_SHORT).show();		
			}
		});
	}

	public void initWidget() {
		tv_titlebar = (TextView) findViewById(R.id.custom_title_txt);
		but_setting_profile = (ImageButton) findViewById(R.id.butaction_setting);
		but_notifications = (ImageButton) findViewById(R.id.butaction_notifications);

		tv_titlebar.setText("Study");
		but_notifications.setVisibility(View.GONE);
		but_setting_profile.setVisibility(View.GONE);

		imgUser = (ImageView) findViewById(R.id.imgPic);
		txtUserName = (TextView) findViewById(R.id.txt_nameUser);
		edtUserName = (EditText) findViewById(R.id.edt_nameUser);
		edtPhone = (EditText) findViewById(R.id.edt_phone);
		edtEmail = (EditText) findViewById(R.id.edt_email);
		btn_submit = (Button) findViewById(R.id.btn_submit);
	}

	public void initObject() {
		user = new User(getApplicationContext());
		// The loader is a shared singleton, initialised with the default configuration before any
		// displayImage call.
		imgloader = ImageLoader.getInstance();
		imgloader.init(ImageLoaderConfiguration.createDefault(this));
		// Caches images in memory and on disk and uses the blank drawable for every placeholder
		// state.
		option = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.img_blank)
				.showImageOnFail(R.drawable.img_blank)
				.showImageForEmptyUri(R.drawable.img_blank)
				.showStubImage(R.drawable.img_blank).cacheInMemory(true)
				.cacheOnDisc(true).build();
		svhandler = new ServicesHandler();
	}
	
	public void getBundle(){
		// Expects obj_study as a serialized P2GroupData; the outcome is only logged here.
		Bundle bundle = getIntent().getExtras();
		gp_data = (P2GroupData) bundle.getSerializable("obj_study");
		if(gp_data!=null)	Log.i(RegisterStudyActivity.class.getSimpleName(), "Obj is not null");
		else Log.e(RegisterStudyActivity.class.getSimpleName(), "Obj is null");
	}
	
	/**
	 * Runs on the background thread. token authorises the request and the ids form the path, so
	 * cls_id 4 and gp_id 12 post to class/4/group/12/register.
	 */
	public boolean getRegister(String token,String username,String useremail,String phone,String gp_id,String cls_id){
		dataSubmit = new ArrayList<NameValuePair>();
		dataSubmit.add(new BasicNameValuePair("name", username));
		dataSubmit.add(new BasicNameValuePair("email", useremail));
		dataSubmit.add(new BasicNameValuePair("phone_number",phone));
		String resultServer = svhandler.makeServicesCall(token, "class/"+cls_id+"/group/"+gp_id+"/register",ServicesHandler.POST, dataSubmit);		
		// Success means a non-null reply that does not contain error in any letter case. A reply
		// containing Error or ERROR returns false, and so does a null reply.
		if(resultServer != null && resultServer.toLowerCase().indexOf("error") == -1){
			return true;
		}
		else return false;
	}

	private class RegisterStudyAsyncTask extends AsyncTask<String,Void,Boolean>{
		ProgressDialog pg;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pg = new ProgressDialog(RegisterStudyActivity.this);
			pg.setMessage("Registering....");
			pg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pg.setIndeterminate(false);
			// Blocks interaction until onPostExecute dismisses it.
			pg.setCancelable(false);
			pg.show();
		}

		@Override
		protected Boolean doInBackground(String... params) {
			return getRegister(params[0], params[1], params[2], params[3],params[4],params[5]);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			pg.dismiss();
			// Only a toast follows either way, and the form stays open for another attempt.
			if(result){
				Toast.makeText(RegisterStudyActivity.this, "Complete...!", Toast.LENGTH_SHORT).show();
			}else{
				Toast.makeText(RegisterStudyActivity.this, "Error, Please Try Again..!", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
