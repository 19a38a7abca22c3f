package com.beltetra.helper;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

/**
 * Small key-value store over its own preferences file for cached strings and string lists; a list
 * is kept as a JSON array.
 */
public class TinyDB {

	private static final String PREFS_NAME = "dancezone_tinydb";

	private SharedPreferences prefs;

	public TinyDB(Context context) {
		prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public void putString(String key, String value) {
		// A null value is stored through putString like any other value.
		prefs.edit().putString(key, value).commit();
	}

	/**
	 * Returns null when the key is absent.
	 */
	public String getString(String key) {
		return prefs.getString(key, null);
	}

	/**
	 * Stores a copy of the list's current entries.
	 */
	public void putList(String key, ArrayList<String> list) {
		JSONArray array = new JSONArray();
		for (String s : list) {
			array.put(s);
		}
		// Kept as a JSON array string, e.g. ["a","b"]; an empty list stores [].
		prefs.edit().putString(key, array.toString()).commit();
	}

	/**
	 * Returns a new list, or null when the key is absent or its value cannot be read.
	 */
	public ArrayList<String> getList(String key) {
		String stored = prefs.getString(key, null);
		if (stored == null) {
			return null;
		}
		ArrayList<String> list = new ArrayList<String>();
		try {
			// A value that is not a JSON array ends in the catch and returns null.
			JSONArray array = new JSONArray(stored);
			for (int i = 0; i < array.length(); i++) {
				list.add(array.optString(i, null));
			}
		} catch (JSONException e) {
			return null;
		}
		return list;
	}
}
