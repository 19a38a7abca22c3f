/*
 * Reads the list of classes from the class endpoint without a token and unwraps the data list of
 * the P2Class reply with Gson. A null response, or a body containing "error" in any letter case,
 * even inside ordinary text, gives null.
 */
package com.beltetra.dao;

import android.content.Context;

import com.google.gson.Gson;
import com.beltetra.helper.ServicesHandler;
import com.beltetra.model.P2Class;
import com.beltetra.model.P2ClassData;

import java.util.List;

/**
 * Get Class DAO
 */
public class ClassDAO {

	private Context context;
	private ServicesHandler svhandler;

	public ClassDAO(Context pContext) {
		this.context = pContext;
		svhandler = new ServicesHandler();
	}

	public List<P2ClassData> getData() {
		List<P2ClassData> data;

		String resultServer = svhandler.makeServicesCall(null, "class",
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

	public List<P2ClassData> onCollect(String resultServer) {
		Gson gson = new Gson();
		P2Class cls = gson.fromJson(resultServer, P2Class.class);
		List<P2ClassData> clss = cls.getData();
		return clss;
	}
}
