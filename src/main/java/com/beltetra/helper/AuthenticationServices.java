/*
 * Logs a user in against a remote service, either with username and password or with Facebook
 * profile fields, and stores the returned session in shared preferences. Both register methods
 * build form pairs and pass them to onServer with a type tag that picks the endpoint. onServer
 * hands any response that lacks the word error to onCollect, which parses it with Gson and calls
 * onSaveData when a token and a user id are present. isUser later checks the stored token to tell
 * whether a login has been saved.
 */
package com.beltetra.helper;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.beltetra.model.P2User;
import com.beltetra.model.P2UserData;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class AuthenticationServices {

	private P2UserData user;
	private SharedPreferencesHelper prefer;
	private ServicesHandler svhandler;
	private String user_token;
	private Context _context;

	private String mytoken;
	private String myid;
	private String myname;
	private String myphoneshow ="";
	private String myemailshow = "";

	// Preference keys for the stored user.
	public static final String MY_TOKEN = "token";
	public static final String MY_OBJ = "user";
	public static final String MY_ID = "id";
	public static final String MY_NAME = "username";
	public static final String MY_PHONE = "phone_show";
	public static final String MY_EMAIL = "email_show";
	public static final String MY_DEVICE = "devices";

	private static final int POS_TOKEN = 1;
	private static final int POS_ID = 2;
	private static final int POS_NAME = 3;
	private static final int POS_PHONE = 4;
	private static final int POS_EMAIL = 5;
	/**
	 * Form field names sent to the server; USERNAME is also the preference key for the name in
	 * onSaveData, and it has the same value as MY_NAME.
	 */
	private static final String USERNAME = "username";
	private static final String PASSWORD = "password";
	private static final String DEVICETOKEN = "androidToken";

	public AuthenticationServices(Context context) {
		_context = context;
		svhandler = new ServicesHandler();
		prefer = new SharedPreferencesHelper(context);
	}

	public boolean onRegisterWithEmail(String username, String password,
			String device_token) {
		List<NameValuePair> params;
		params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair(USERNAME, username));
		params.add(new BasicNameValuePair(PASSWORD, password));
		params.add(new BasicNameValuePair(DEVICETOKEN, device_token));
		// The EMAIL tag makes onServer post these pairs to the auth endpoint.
		return onServer(params, "EMAIL");
	}

	public boolean onRegisterWithFacebook(String fb_id, String fb_name,
			String fb_email, String fb_first, String fb_last,
			String android_token) {
		List<NameValuePair> params;
		params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("facebook_id", fb_id));
		params.add(new BasicNameValuePair(USERNAME, fb_name));
		params.add(new BasicNameValuePair("email", fb_email));
		params.add(new BasicNameValuePair("first_name", fb_first));
		params.add(new BasicNameValuePair("last_name", fb_last));
		params.add(new BasicNameValuePair(DEVICETOKEN, android_token));
		return onServer(params, "FACEBOOK");
	}

	public boolean onServer(List<NameValuePair> params, String type) {
		boolean success = false;
		
		String resultServer = "";
		// Only the exact tags EMAIL and FACEBOOK reach the server. Any other tag is logged and
		// leaves resultServer as an empty string, which passes the check below, so onCollect gets
		// empty input, Gson yields null and the result is false.
		if (type.equals("EMAIL")) {
			resultServer = svhandler.makeServicesCall(null,
					"auth", ServicesHandler.POST, params);
		} else if (type.equals("FACEBOOK")) {
			resultServer = svhandler.makeServicesCall(null,
					"facebook/login", ServicesHandler.POST,
					params);
		} else {
			Log.e(AuthenticationServices.class.getSimpleName(), "TYPE Error "
					+ type);
		}
		// The response carries the session token, so only its length is logged.
		Log.d(AuthenticationServices.class.getSimpleName(), "ResultServer : "
				+ (resultServer != null ? resultServer.length() + " chars" : "null"));
		// A response containing error in any letter case, such as {"Error":"bad"}, counts as
		// failure without being parsed.
		if (resultServer != null
				&& resultServer.toLowerCase().indexOf("error") == -1) {
			success = onCollect(resultServer);
		}
		return success;
	}

	public boolean onCollect(String resultServer) {
		boolean success = true;
		Gson gson = new Gson();
		P2User users = gson.fromJson(resultServer, P2User.class);
		if (users == null) {
			return false;
		}
		user_token = users.getToken();
		user = users.getUser();
		// A token of one character or fewer, or a user with an empty id, makes the login fail and
		// saves nothing, though the user_token and user fields still keep the parsed values.
		if (user_token != null && user_token.length() > 1) {
			if (user != null && user.getId().length() > 0) {
				onSaveData(user_token,user);
			} else {
				success = false;
			}
		} else {
			success = false;
		}
		return success;
	}


	public void onSaveData(String user_token,P2UserData user) {
		// Get the inner data from UserData.
		String user_id = user.getId();
		String user_name = user.getUsername();
		String user_phone = user.getPhone_show();
		String user_email = user.getEmail_show();
		prefer.SavedSharedPreference(MY_TOKEN, user_token);
		prefer.SavedSharedPreference(MY_ID, user_id);
		prefer.SavedSharedPreference(USERNAME, user_name);
		prefer.SavedSharedPreference(MY_PHONE, user_phone);
		prefer.SavedSharedPreference(MY_EMAIL, user_email);
	}

	public boolean isUser() {
		// True whenever the token lookup returns non-null, whatever the token's content.
		return prefer.LoadSharedPreference(MY_TOKEN) != null ? true : false;
	}
}
