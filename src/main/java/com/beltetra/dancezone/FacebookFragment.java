/*
 * Signs a user in either with an email and password typed into the form or through a Facebook
 * login, then opens the splash screen. There is also a silent re-check when a token and id are
 * already stored. All three paths run through LoginAsyncTask, which picks the authentication call
 * from its first parameter and shows a non-cancelable progress dialog held in the shared field pg.
 * onResume picks the path: stored credentials go straight to the re-check, otherwise an existing
 * Facebook session is handed to onSessionStateChange, which fetches the profile and starts the
 * Facebook sign-in. A failed sign-in clears the stored preferences and closes the Facebook
 * session.
 */
package com.beltetra.dancezone;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.model.GraphUser;
import com.facebook.widget.LoginButton;
import com.beltetra.helper.AuthenticationServices;
import com.beltetra.helper.ConnectionDetector;
import com.beltetra.helper.EmailValidation;
import com.beltetra.helper.PasswordValidation;
import com.beltetra.helper.SharedPreferencesHelper;
import com.beltetra.model.P2PushObject;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

public class FacebookFragment extends Fragment implements Serializable{

	// CONSTANTS
	private static final String TAG = FacebookFragment.class.getSimpleName();
	private static final long serialVersionUID = 12L;
	
	// DATA VALUES
	private String username = "";
	private String password = "";
	/**
	 * Device registration id read from the "devices" preference in onCreate; it stays empty when
	 * none is stored and is sent with both email and Facebook sign-ins.
	 */
	private String myregid = "";
	/**
	 * Filled in onResume from the "token" and "id" preferences and used there to decide whether to
	 * run the stored-credential check.
	 */
	private String mytoken = "";
	private String myid = "";
	private String myname = "";
	private String myphone = "";
	private String myemail = "";
	private String fb_id = "";
	private String fb_name = "";
	private String fb_email = "";
	private String fb_firstname = "";
	private String fb_lastname = "";
	private String fb_birthday = "";
	
	// OBJECTS
	private UiLifecycleHelper uiHelper;
	private ConnectionDetector detect;
	private AuthenticationServices auth_services;
	private SharedPreferencesHelper prefer;
	private SparseArray<String> auth_data;
	private EmailValidation e_validate;
	private PasswordValidation p_validate;

	// WIDGETS
	private LoginButton But_authen; 
	private EditText Edt_email;
	private EditText Edt_password;
	private Button But_login;
	private Button But_register;
	private ProgressDialog pg;

	// CALLBACK STATE
	private Session.StatusCallback callback = new Session.StatusCallback() {
		@Override
		public void call(Session session, SessionState state,
				Exception exception) {
			Log.i("Call : ","Callback");
		}
	};

	// USER PERMISSION
	private final List<String> permissions = Arrays.asList("user_status","email");

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created here because onActivityResult, onPause, onSaveInstanceState and onDestroy all
		// forward to it.
		uiHelper = new UiLifecycleHelper(getActivity(), callback);
		uiHelper.onCreate(savedInstanceState);
		detect = new ConnectionDetector(getActivity());
		auth_services = new AuthenticationServices(getActivity());
		prefer = new SharedPreferencesHelper(getActivity());
		e_validate = new EmailValidation();
		p_validate = new PasswordValidation();
		
		// get device id from preference
		if(prefer.LoadSharedPreference("devices") != null){
			Log.i("Device ID : ", prefer.LoadSharedPreference("devices"));
			myregid = prefer.LoadSharedPreference("devices");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.activity_main, container, false);

		But_authen = (LoginButton)rootView.findViewById(R.id.authButton);

		Edt_email = (EditText)rootView.findViewById(R.id.Edt_emaillogin);
		Edt_password = (EditText)rootView.findViewById(R.id.Edt_passwordlogin);
		But_login = (Button)rootView.findViewById(R.id.But_elogin);
		But_register = (Button)rootView.findViewById(R.id.But_eregis);

		But_authen.setBackgroundResource(R.drawable.fb_login);
		But_authen.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

		// Attaching the button to this fragment delivers the login result to this fragment's
		// onActivityResult, which passes it on to uiHelper.
		But_authen.setFragment(this);
		But_authen.setReadPermissions(permissions);

		But_login.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Checks run in order: connection, email format, then password format; a format
				// failure clears both fields and shows a toast, and only a full pass starts the
				// task with mode "EMAIL", email, password and device id.
				if(detect.isConnectingToInternet()){
					username = Edt_email.getText().toString();
					password = Edt_password.getText().toString();

					if(e_validate.Validation(username)){
						if(p_validate.Validation(password)){
							LoginAsyncTask task = new LoginAsyncTask();
							task.execute("EMAIL",username,password,myregid);
						}else{
							Edt_email.setText(null);
							Edt_password.setText(null);
							Toast.makeText(getActivity(), "Invalid Password..!", Toast.LENGTH_SHORT).show();
						}
					}else{
						Edt_email.setText(null);
						Edt_password.setText(null);
						Toast.makeText(getActivity(), "Invalid Email..!", Toast.LENGTH_SHORT).show();
					}
				}else{
					Toast.makeText(getActivity(), "No Internet connection..!", Toast.LENGTH_SHORT).show();
				}
			}
		});

		But_register.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),RegisterActivity.class);
				startActivity(intent);
			}
		});

		return rootView;
	}
	
	
	
	@Override
	public void onResume() {
		super.onResume();
		Log.i("Call : ","on resume");

		prefer = new SharedPreferencesHelper(getActivity());
		// When a token is stored, the Facebook session branch is skipped entirely, even if the id
		// is missing or too short.
		if(prefer.LoadSharedPreference("token") != null){
			if(prefer.LoadSharedPreference("id") != null){
				mytoken = prefer.LoadSharedPreference("token");
				myid = prefer.LoadSharedPreference("id");
				Log.i("Check Token & id Passed..", myid);
				// Token must be longer than 10 characters and id longer than 1; an id of "7" fails
				// and nothing runs. The single parameter matches neither "EMAIL" nor "FACEBOOK",
				// so the task takes its stored-user branch.
				if(mytoken.length() > 10 && myid.length() > 1){
					Log.i("Call : ","pass ticket");
					LoginAsyncTask task = new LoginAsyncTask();
					task.execute(myid);
				}
			}

		}else{
			Log.i("Call : ","onsession");
			Session session = Session.getActiveSession();
			// A session that is neither opened nor closed is left alone; a closed one only
			// produces a log line in onSessionStateChange.
			if (session != null && (session.isOpened() || session.isClosed()) ) {
				onSessionStateChange(session, session.getState(), null);
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		uiHelper.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onPause() {
		super.onPause();
		uiHelper.onPause();
	
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		uiHelper.onDestroy();
		// A sign-in still running would leave its dialog on the closed window.
		if(pg != null) pg.dismiss();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		uiHelper.onSaveInstanceState(outState);
		
	}

	// FUNCTION FOR CHECK STATE

	public void onSessionStateChange(Session session, SessionState state,
			Exception exception) {

		// Only an opened session triggers work: the profile is requested asynchronously and the
		// sign-in starts when it returns; closed and other states only log.
		if (state.isOpened()) {
			Log.i(TAG, "Logging in...");
			Request.executeMeRequestAsync(session, new Request.GraphUserCallback() {

				@Override
				public void onCompleted(GraphUser user, Response response) {

					if (response != null){
						// A null user with a non-null response makes getId throw, which the catch
						// absorbs, so no sign-in runs.
						try{
							fb_id = user.getId();
							fb_name = user.getName();
							fb_email = (String)user.getProperty("email");
							fb_firstname = user.getFirstName();
							fb_lastname = user.getLastName();
							fb_birthday = user.getBirthday();
							
							LoginAsyncTask task = new LoginAsyncTask();
							// Seven parameters in the order doInBackground reads them: mode, id,
							// name, email, first name, last name, device id; the birthday is kept
							// in a field but not sent.
							task.execute("FACEBOOK",fb_id,fb_name,fb_email,fb_firstname,fb_lastname,myregid);
							
						}catch (Exception e) {
							e.printStackTrace();
							Log.d(TAG, "Exception e");
						}
					}
				}
			});

		}else if (state.isClosed()) {
			Log.i(TAG, "Logging out...");
		}else{
			Log.i(TAG, "Unknowning State...");
		}
	}
	
	// ASYNC TASK FOR AUTHENTICATE
		private class LoginAsyncTask extends AsyncTask<String, String, String>{

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
	
				// The dialog lives in the fragment field pg so onDestroy can dismiss it; a second
				// task started before this one ends replaces the reference.
				pg = new ProgressDialog(getActivity());
				pg.setMessage("Authenticating.....");
				pg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				pg.setIndeterminate(false);
				pg.setCancelable(false);
				pg.show();
			}
	
			@Override
			protected String doInBackground(String... params) {

				String check = "";

				// params[0] selects the mode; any other value, such as the stored id passed from
				// onResume, falls to the final branch.
				if(params[0].equals("EMAIL")){
					if(params[1].length() > 0){
						if(params[2].length() > 0){

							// Email mode uses params 1 to 3 (email, password, device id), and the
							// service's boolean becomes "SUCCESS" or "FAILED".
							boolean result = auth_services.onRegisterWithEmail(params[1], params[2], params[3]);
							if(result){
								check = "SUCCESS";
							}else{
								check = "FAILED";
							}

						}else{
							Log.e("USER ERR : ", "Blank password");
							Toast.makeText(getActivity(), "Please Enter your password", Toast.LENGTH_SHORT).show();
							check = "FAILED";
						}
					}else{
						Log.e("USER ERR : ", "Blank email");
						Toast.makeText(getActivity(), "Please Enter your email", Toast.LENGTH_SHORT).show();
						check = "FAILED";	
					}
				}else if(params[0].equals("FACEBOOK")){
					// Facebook mode requires a non-empty id and name; params 3 to 6 are passed on
					// unchecked.
					if(params[1].length() > 0){
						if(params[2].length() > 0){

							boolean result = auth_services.onRegisterWithFacebook(params[1], params[2], params[3], params[4], params[5], params[6]);
							if(result){
								check = "SUCCESS";
							}else{
								check = "FAILED";
							}

						}else{
							check = "FAILED";	
						}
					}else{
						check = "FAILED";	
					}
				}else{
					// stored token and id: check the existing user
					if(auth_services.isUser()){
						pg.dismiss();
						check = "SUCCESS";
					}else{
						pg.dismiss();
						check = "FAILED";
					}
				}

				return check;
			}
	
			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				pg.dismiss();
				// A fragment detached meanwhile (the screen rotated or closed) has no activity
				// to go on from.
				if(getActivity() == null) return;
	
				// On success, an "obj_push" object that started the host activity is forwarded to
				// the splash screen, so a notification's payload survives sign-in; the host
				// activity is then finished.
				if(result.equals("SUCCESS")){
					Intent intent = new Intent(getActivity(),SplashScreenActivity.class);
					Bundle bun = getActivity().getIntent().getExtras();
					if(bun != null){
						P2PushObject push = (P2PushObject) bun.getSerializable("obj_push");
						if(push != null){
							intent.putExtra("obj_push", push);
						}
					}
					startActivity(intent);
					getActivity().finish();
				}else{
					Edt_email.setText(null);
					Edt_password.setText(null);
					// Wiping preferences and closing the session means the next onResume finds no
					// token and no open session, so nothing is retried automatically.
					prefer.ClearSharedPreference();
					Session session = Session.getActiveSession();
					if (session != null) {
						if (!session.isClosed()) {
							session.closeAndClearTokenInformation();
						}    
					} else {
						// With no active session, a new one is made active and closed at once,
						// leaving a closed active session rather than none.
						session = new Session(getActivity());
						Session.setActiveSession(session);
						session.closeAndClearTokenInformation();
					}
					Log.i("TAG : ", "Something wrong..!");
				}
			}
		}
		
}
