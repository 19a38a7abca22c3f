/*
 * Checks, adds and removes a user's like on a server object through the dz_object/{id}/like
 * endpoint, using GET, POST and DEL on that one path with the user's token. Only checkLike reports
 * a result to its caller; setLike and delLike log the reply and return nothing. The likes counter
 * is held only through its getter and setter.
 */
package com.beltetra.dao;

import android.content.Context;
import android.util.Log;

import com.beltetra.helper.ServicesHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class LikeDAO {
	public static String LIKE_OBJECT = "like";

	private Context context;
	private ServicesHandler svhandler;
	private String token;
	private String obj_id;
	private int likes = 0;

	public int getLikes() {
		return likes;
	}

	public void setLikes(int likes) {
		this.likes = likes;
	}

	public LikeDAO(Context pContext) {
		this.context = pContext;
		svhandler = new ServicesHandler();
	}

	/**
	 * Returns true only when the reply's is_liked value reads exactly "true"; a null reply, a
	 * missing key or unparsable JSON all give false.
	 */
	public boolean checkLike(String token, String id) {
		boolean isLiked = false;

		String resultServer = svhandler.makeServicesCall(token, "dz_object/" + id + "/like",
				ServicesHandler.GET);
		if (resultServer == null) {
			return isLiked;
		}

		JSONObject jsonserver;
		try {
			jsonserver = new JSONObject(resultServer);
			if (jsonserver.getString("is_liked").equals("true")) {
				isLiked = true;
			} else {
				isLiked = false;
			}

		} catch (JSONException e) {
			isLiked = false;
			e.printStackTrace();
		}

		return isLiked;
	}

	/**
	 * The parsed object is discarded, and the server response only goes to the log. Failures,
	 * a null response too, are not reported to the caller.
	 */
	public void setLike(String token, String id) {
		String resultServer = svhandler.makeServicesCall(token, "dz_object/" + id + "/like",
				ServicesHandler.POST);
		if (resultServer == null) {
			return;
		}

		JSONObject jsonserver;
		try {

			jsonserver = new JSONObject(resultServer);

			Log.i("Like press : ", resultServer);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same request path as setLike with DEL. It is fire-and-forget like setLike.
	 */
	public void delLike(String token, String id) {
		String resultServer = svhandler.makeServicesCall(token, "dz_object/" + id + "/like",
				ServicesHandler.DEL);
		if (resultServer == null) {
			return;
		}

		JSONObject jsonserver;
		try {
			jsonserver = new JSONObject(resultServer);
			Log.i("Like press : ", resultServer);

		} catch (JSONException e) {
			e.printStackTrace();

		}
	}

}
