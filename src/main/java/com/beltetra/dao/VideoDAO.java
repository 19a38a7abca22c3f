/*
 * Retrieves the videos of one chapter of a lesson from the web service. The GET goes to
 * lesson/<lesson_id>/chapter/<chapter_id>/video, and onCollect parses the reply as a P2Video
 * wrapper and returns its data list.
 */
package com.beltetra.dao;

import android.content.Context;

import com.google.gson.Gson;
import com.beltetra.helper.ServicesHandler;
import com.beltetra.model.P2Video;
import com.beltetra.model.P2VideoData;

import java.util.List;

public class VideoDAO {
	private Context context;
	private ServicesHandler svhandler;

	public VideoDAO(Context context) {
		this.context = context;
		svhandler = new ServicesHandler();
	}
	/* GetVideoDataAll */
	public List<P2VideoData> getVideoDataAll(String user_token,
			String lesson_id, String chapter_id) {
		List<P2VideoData> data = null;
		// For lesson "3" and chapter "7" the path is lesson/3/chapter/7/video. A null reply, or
		// one containing "error" in any letter case, returns null.
		String resultServer = svhandler.makeServicesCall(user_token, "lesson/"
				+ lesson_id + "/chapter/" + chapter_id + "/video",
				ServicesHandler.GET);
		if (resultServer != null
				&& resultServer.toLowerCase().indexOf("error") == -1) {
			data = onCollect(resultServer);
		}
		return data;
	}
	/* onCollect Data */
	public List<P2VideoData> onCollect(String resultServer) {
		List<P2VideoData> video = null;
		Gson gson = new Gson();
		P2Video videos = gson.fromJson(resultServer, P2Video.class);
		video = videos.getData();
		return video;
	}
	
}
