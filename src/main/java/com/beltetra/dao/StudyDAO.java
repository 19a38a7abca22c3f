/*
 * Fetches one group's video record from the web service: it sends a GET to group/<study_id> and
 * uses Gson to map the JSON onto a P2GroupVideo. It returns null when the reply is null or
 * contains "error" in any letter case.
 */
package com.beltetra.dao;

import android.content.Context;

import com.google.gson.Gson;
import com.beltetra.helper.ServicesHandler;
import com.beltetra.model.P2GroupVideo;

public class StudyDAO {

	private Context context;
	private ServicesHandler svhandler;

	public StudyDAO(Context context) {
		this.context = context;
		this.svhandler = new ServicesHandler();
	}

	/* GetData */
	public P2GroupVideo getData(String study_id) {
		P2GroupVideo data = null;
		// This call passes null where the other DAOs pass the user's token.
		String resultServer = svhandler.makeServicesCall(null,
				"group/" + study_id, ServicesHandler.GET);
		if (resultServer != null
				&& resultServer.toLowerCase().indexOf("error") == -1) {
			data = onCollect(resultServer);
		}
		return data;
	}

	/* onCollect Data */
	public P2GroupVideo onCollect(String resultServer) {
		P2GroupVideo p2group = null;
		Gson gson = new Gson();
		p2group = gson.fromJson(resultServer, P2GroupVideo.class);
		return p2group;
	}
}
