/*
 * Wraps the lesson endpoints of the REST service: the full lesson list, one lesson with its like
 * and comment fields, and an upgrade request that posts the user's name, email and phone number.
 * Reads parse with Gson, the list through the P2Lesson wrapper and the single lesson as a bare
 * P2LessonData. Every call treats a null response, or a body containing "error" in any letter
 * case, as failure: null for the reads and false for the upgrade.
 */
package com.beltetra.dao;

import android.content.Context;

import com.google.gson.Gson;
import com.beltetra.helper.ServicesHandler;
import com.beltetra.model.P2Lesson;
import com.beltetra.model.P2LessonData;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class LessonDAO {

	private Context context;
	private ServicesHandler svhandler;
	
	/**
	 * Parameter names for the upgrade POST built in getUpgrade.
	 */
	private static final String UPGRADE_NAME = "name";
	private static final String UPGRADE_EMAIL = "email";
	private static final String UPGRADE_PHONE = "phone_number";

	public LessonDAO(Context pContext) {
		this.context = pContext;
		svhandler = new ServicesHandler();
	}

	

	public List<P2LessonData> getLessonDataAll() {
		List<P2LessonData> data;

		String resultServer = svhandler.makeServicesCall(null, "lesson", ServicesHandler.GET);
		if (resultServer != null) {
			if (resultServer.toLowerCase().indexOf("error") != -1) {
				data = null;
			} else {
				data = this.onCollect(resultServer);
			}
		} else {
			data = null;
		}

		return data;
	}
	
	public P2LessonData getDataById(String token,String id) {
		P2LessonData data;
		
		String resultServer = svhandler.makeServicesCall(token, "lesson/" + id + "?fields=like,comment", ServicesHandler.GET);
		if (resultServer != null) {
			if (resultServer.toLowerCase().indexOf("error") != -1) {
				data = null;
			} else {
				data = this.onCollectById(resultServer);
			}
		} else {
			data = null;
		}
		
		return data;
	}
	
	public P2LessonData onCollectById(String resultServer) {
		Gson gson = new Gson();
		P2LessonData data = gson.fromJson(resultServer, P2LessonData.class);
		return data;
	}

	public List<P2LessonData> onCollect(String resultServer) {
		Gson gson = new Gson();
		P2Lesson lesson = gson.fromJson(resultServer, P2Lesson.class);
		List<P2LessonData> lessons = lesson.getData();
		return lessons;
	}

	/**
	 * Returns true for any non-null reply free of "error"; the reply is not parsed, so any other
	 * text counts as success.
	 */
	public boolean getUpgrade(String token, String name, String phone, String email) {

		List<NameValuePair> params = new ArrayList<NameValuePair>();

		params.add(new BasicNameValuePair(UPGRADE_NAME, name));
		params.add(new BasicNameValuePair(UPGRADE_EMAIL, email));
		params.add(new BasicNameValuePair(UPGRADE_PHONE, phone));

		boolean success = false;

		String resultServer = svhandler.makeServicesCall(token, "register_upgrade",
				ServicesHandler.POST, params);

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
