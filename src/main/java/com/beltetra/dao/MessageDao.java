/*
 * Reads one system notification by id with the user's token and maps the body into a P2Message
 * with Gson. A null response, or a body with "error" anywhere in any letter case, returns null
 * instead.
 */
package com.beltetra.dao;

import android.content.Context;

import com.google.gson.Gson;
import com.beltetra.helper.ServicesHandler;
import com.beltetra.model.P2Message;

public class MessageDao {

	private Context context;
	private ServicesHandler svhandler;

	public MessageDao(Context pContext) {
		this.context = pContext;
		svhandler = new ServicesHandler();
	}
	
	
	public P2Message getDataById(String token, String id) {
		P2Message data;

		String resultServer = svhandler.makeServicesCall(token, "sys_notification/" + id,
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

	public P2Message onCollect(String resultServer) {
		Gson gson = new Gson();
		P2Message data = gson.fromJson(resultServer, P2Message.class);
		return data;
	}

}
