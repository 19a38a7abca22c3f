package com.beltetra.model;

import android.content.Context;
import android.util.Log;

import com.beltetra.helper.ServicesHandler;
import com.beltetra.helper.SharedPreferencesHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Account calls of the signed-in or new user: registration, the profile picture URL and profile
 * field edits.
 */
public class User {

	private Context context;
	private ServicesHandler svhandler;
	private SharedPreferencesHelper prefer;

	/**
	 * Both paths are relative to the API base. USER_URL ends in "/" so that a user id and
	 * "/picture" can be appended directly.
	 */
	private static final String REGISTER_URL = "register";
	private static final String USER_URL = "user/";

	public User(Context context) {
		this.context = context;
		svhandler = new ServicesHandler();
		prefer = new SharedPreferencesHelper(context);
	}

	/**
	 * Registers a new account; the answer is only logged.
	 */
	public void setUserData(String username, String email, String password, String gender,
			String dateOfBirth) {
		// The form field names here, such as "birthday" for dateOfBirth, are the server's names,
		// not the method's.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("username", username));
		params.add(new BasicNameValuePair("email", email));
		params.add(new BasicNameValuePair("password", password));
		params.add(new BasicNameValuePair("gender", gender));
		params.add(new BasicNameValuePair("birthday", dateOfBirth));

		String resultServer = svhandler.makeServicesCall(null, REGISTER_URL, ServicesHandler.POST,
				params);
		Log.i(User.class.getSimpleName(), "Register : " + resultServer);
	}

	/**
	 * URL of the user's profile picture.
	 */
	public String getURLImageData(String userId) {
		// For user "11" this gives ServicesHandler.api + "user/11/picture". No request is made
		// here.
		return ServicesHandler.api + USER_URL + userId + "/picture";
	}

	/**
	 * Sends one profile field (e.g. email_show, phone_show) to the server and, when the server
	 * accepts it, keeps the value in the preference of the same name.
	 */
	public void setEditProfileData(String token, String userId, String field, String value) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair(field, value));

		String resultServer = svhandler.makeServicesCall(token, USER_URL + userId,
				ServicesHandler.PUT, params);
		// Success means an answer that does not contain "error" in any letter case. With no
		// answer, or one containing it, the preference keeps its old value.
		if (resultServer != null && resultServer.toLowerCase().indexOf("error") == -1) {
			prefer.SavedSharedPreference(field, value);
		} else {
			Log.e(User.class.getSimpleName(), "Edit profile failed : " + field);
		}
	}
}
