/*
 * Loads showcase entries from the web service and asks for their like and comment fields in the
 * query string. The list call parses the reply as a P2Showcase wrapper and returns its data list.
 * The by-id call parses the reply directly as one P2ShowcaseData. Both return null when the reply
 * is null or contains "error" in any letter case.
 */
package com.beltetra.dao;

import android.content.Context;

import com.google.gson.Gson;
import com.beltetra.helper.ServicesHandler;
import com.beltetra.model.P2Showcase;
import com.beltetra.model.P2ShowcaseData;

import java.util.List;

public class ShowcaseDAO {
	private Context context;
	private ServicesHandler svhandler;

	public ShowcaseDAO(Context context) {
		this.context = context;
		svhandler = new ServicesHandler();
	}

	/*
	 * GetData
	 */
	public List<P2ShowcaseData> getShowcaseAllData(String token) {
		List<P2ShowcaseData> data = null;
		String resultServer = svhandler.makeServicesCall(token,
				"showcase?fields=like,comment", ServicesHandler.GET);
		if (resultServer != null
				&& resultServer.toLowerCase().indexOf("error") == -1) {
			data = onCollect(resultServer);
		}
		return data;
	}
	
	public P2ShowcaseData getShowcaseById(String token, String showcase_id) {
		P2ShowcaseData data = null;
		String resultServer = svhandler.makeServicesCall(token,
				"showcase/"+ showcase_id+ "?fields=like,comment", ServicesHandler.GET);
		if (resultServer != null
				&& resultServer.toLowerCase().indexOf("error") == -1) {
			data = onCollectById(resultServer);
		}
		return data;
	}
	/*
	 * onCollect Data
	 */
	public List<P2ShowcaseData> onCollect(String resultServer) {
		List<P2ShowcaseData> data = null;
		Gson gson = new Gson();
		// The list reply must be an object that holds the entries in its data list, not a bare
		// JSON array.
		P2Showcase showcase = gson.fromJson(resultServer, P2Showcase.class);
		data = showcase.getData();
		return data;
	}
	public P2ShowcaseData onCollectById(String resultServer) {
		P2ShowcaseData data = null;
		Gson gson = new Gson();
		data = gson.fromJson(resultServer, P2ShowcaseData.class);
		return data;
	}
}
