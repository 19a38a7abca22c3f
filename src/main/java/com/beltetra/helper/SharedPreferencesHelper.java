package com.beltetra.helper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String settings of the app (token, user id, profile fields, push registration id) in one
 * private preferences file; every change is committed at once.
 */
public class SharedPreferencesHelper {

	/**
	 * TinyDB uses another file, so clearing here leaves its data in place.
	 */
	private static final String PREFS_NAME = "dancezone_preferences";

	private SharedPreferences prefs;

	public SharedPreferencesHelper(Context context) {
		prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * Returns null when the key is absent.
	 */
	public String LoadSharedPreference(String key) {
		return prefs.getString(key, null);
	}

	/**
	 * A null value removes the key.
	 */
	public void SavedSharedPreference(String key, String value) {
		SharedPreferences.Editor editor = prefs.edit();
		if (value == null) {
			editor.remove(key);
		} else {
			editor.putString(key, value);
		}
		// commit writes on the calling thread, so the value is stored when this returns.
		editor.commit();
	}

	public void ClearSharedPreference() {
		// Removes every key in this file, the token and user id included.
		prefs.edit().clear().commit();
	}
}
