package com.beltetra.dao;

import android.content.Context;

import com.google.gson.Gson;
import com.beltetra.helper.ServicesHandler;
import com.beltetra.model.P2Activity;
import com.beltetra.model.P2ActivityData;

import java.util.List;

/**
 * Get activity dao
 */
public class ActivityDAO {

	private Context context;
	private ServicesHandler svhandler;

	public ActivityDAO(Context pContext) {
		this.context = pContext;
		svhandler = new ServicesHandler();
	}

	/**
	 * Fetches all activities with like and comment data, sent with the given token. It returns null
	 * on a null response or on a response with an "error" key or value, in any case.
	 */
	public List<P2ActivityData> getActivityData(String user_token) {
		List<P2ActivityData> data;

		String resultServer = svhandler.makeServicesCall(user_token, "activity?fields=like,comment",
				ServicesHandler.GET);
		if (resultServer != null) {
			// Only the quoted word counts as failure, so ordinary text that mentions it does not.
			if (resultServer.toLowerCase().indexOf("\"error\"") != -1) {
				data = null;
			} else {
				data = this.onCollect(resultServer);
			}
		} else {
			data = null;
		}

		return data;
	}
	
	/**
	 * Fetches one activity with like and comment fields, sent with the given token. It returns
	 * null on failure.
	 */
	public P2ActivityData getActivityById(String token,String id) {
		P2ActivityData data;
		
		String resultServer = svhandler.makeServicesCall(token, "activity/"+id+"?fields=like,comment", ServicesHandler.GET);
		
		if (resultServer != null) {
			if (resultServer.toLowerCase().indexOf("\"error\"") != -1) {
				data = null;
			} else {
				data = this.onCollectById(resultServer);
			}
		} else {
			data = null;
		}
		
		return data;
	}
	
	/**
	 * Expects a wrapper object with a data list. Malformed JSON makes Gson throw; an empty body
	 * makes activities null, so getData throws.
	 */
	public List<P2ActivityData> onCollect(String resultServer) {
		Gson gson = new Gson();
		P2Activity activities = gson.fromJson(resultServer, P2Activity.class);
		List<P2ActivityData> activity = activities.getData();
		return activity;
	}
	
	public P2ActivityData onCollectById(String resultServer) {
		Gson gson = new Gson();
		P2ActivityData activity = gson.fromJson(resultServer, P2ActivityData.class);
		return activity;
	}

	/**
	 * POST is used here and in other write calls, and DEL in unJoinActicity, against the same
	 * path. Success means only a non-null body without "error".
	 */
	public boolean joinActivity(String user_token, String id_activity) {
		boolean success;

		String resultServer = svhandler.makeServicesCall(user_token, "activity/"
				+ id_activity + "/user", ServicesHandler.POST);

		if (resultServer != null) {
			if (resultServer.toLowerCase().indexOf("error") != -1) {
				success = false;
			} else {
				success = true;
			}
		} else {
			success = false;
		}

		return success;
	}

	public boolean unJoinActicity(String user_token, String id_activity) {
		boolean success;

		String resultServer = svhandler.makeServicesCall(user_token, "activity/"
				+ id_activity + "/user", ServicesHandler.DEL);

		if (resultServer != null) {
			if (resultServer.toLowerCase().indexOf("error") != -1) {
				success = false;
			} else {
				success = true;
			}
		} else {
			success = false;
		}

		return success;
	}

}
