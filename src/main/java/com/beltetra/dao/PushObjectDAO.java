/*
 * Fetches the user's notifications from the notification endpoint and unwraps the P2Push data list
 * with Gson. getData returns null on a null response or on a body containing "error" in any letter
 * case.
 */
package com.beltetra.dao;

import android.content.Context;

import com.google.gson.Gson;
import com.beltetra.helper.ServicesHandler;
import com.beltetra.model.P2Push;
import com.beltetra.model.P2PushObject;

import java.util.List;

public class PushObjectDAO {

	private Context context;
	private ServicesHandler svhandler;

	public PushObjectDAO(Context pContext) {
		this.context = pContext;
		svhandler = new ServicesHandler();
	}

	public List<P2PushObject> getData(String user_token) {
		List<P2PushObject> data;

		String resultServer = svhandler.makeServicesCall(user_token, "notification",
				ServicesHandler.GET);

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
	 * Parses the wrapper and returns its data list; an empty body gives null.
	 */
	public List<P2PushObject> onCollect(String resultServer) {
		Gson gson = new Gson();
		P2Push datas = gson.fromJson(resultServer, P2Push.class);

		// Unlike the other list readers' onCollect, this checks the wrapper before calling
		// getData, so a null parse reaches the caller as a null list rather than an exception.
		List<P2PushObject> data = datas != null ? datas.getData() : null;

		return data;
	}

}
