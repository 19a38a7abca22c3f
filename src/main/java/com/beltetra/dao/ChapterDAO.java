/*
 * Fetches lesson chapters from the REST service through ServicesHandler and maps the JSON replies
 * with Gson. getChapterDataAll reads a lesson's chapter list, unwrapped from a P2Chapter wrapper,
 * and getChapterDataById reads one chapter as a bare P2ChapterData object. Both return null when
 * there is no response or when the body contains "error" anywhere, in any letter case.
 */
package com.beltetra.dao;

import android.content.Context;

import com.google.gson.Gson;
import com.beltetra.helper.ServicesHandler;
import com.beltetra.model.P2Chapter;
import com.beltetra.model.P2ChapterData;

import java.util.List;

public class ChapterDAO {

	private Context context;
	private ServicesHandler svhandler;

	public ChapterDAO(Context pContext) {
		this.context = pContext;
		svhandler = new ServicesHandler();
	}

	public List<P2ChapterData> getChapterDataAll(String lesson_id) {
		List<P2ChapterData> data;

		// The list request sends no token, unlike the by-id call below.
		String resultServer = svhandler.makeServicesCall(null, "lesson/" + lesson_id
				+ "/chapter", ServicesHandler.GET);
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
	
	/**
	 * Fetches one chapter by its own id with like and comment fields. It returns null on a null
	 * response or one containing "error".
	 */
	public P2ChapterData getChapterDataById(String token,String id) {
		P2ChapterData data;
		
		String resultServer = svhandler.makeServicesCall(token, "chapter/" + id + "?fields=like,comment", ServicesHandler.GET);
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

	public P2ChapterData onCollectById(String resultServer) {
		Gson gson = new Gson();
		P2ChapterData data = gson.fromJson(resultServer, P2ChapterData.class);
		return data;
	}

	/**
	 * The list body is a wrapper whose data field holds the chapters; a body that Gson reads as
	 * null makes the getData call throw.
	 */
	public List<P2ChapterData> onCollect(String resultServer) {
		Gson gson = new Gson();
		P2Chapter chapters = gson.fromJson(resultServer, P2Chapter.class);
		List<P2ChapterData> chapter = chapters.getData();
		return chapter;
	}

}
