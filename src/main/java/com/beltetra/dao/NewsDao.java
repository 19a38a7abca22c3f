/*
 * Reads news from the REST service with the user's token, either the whole list or one item, both
 * asking for their like and comment fields. The list body is unwrapped from P2News's data list,
 * while the single item is read straight into a P2NewsData. Either call returns null on a null
 * response or on a body containing "error" in any letter case, even where the word only appears in
 * the news text.
 */
package com.beltetra.dao;

import android.content.Context;

import com.google.gson.Gson;
import com.beltetra.helper.ServicesHandler;
import com.beltetra.helper.SharedPreferencesHelper;
import com.beltetra.model.P2News;
import com.beltetra.model.P2NewsData;

import java.util.List;

public class NewsDao {

	private Context context;
	private ServicesHandler svhandler;
	private SharedPreferencesHelper prefer;

	public NewsDao(Context pContext) {
		this.context = pContext;
		svhandler = new ServicesHandler();
		prefer = new SharedPreferencesHelper(pContext);
	}

	public List<P2NewsData> getData(String token) {
		List<P2NewsData> data;

		String resultServer = svhandler.makeServicesCall(token, "news?fields=like,comment",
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

	public P2NewsData getDataById(String token, String id) {
		P2NewsData data;

		String resultServer = svhandler.makeServicesCall(token, "news/" + id
				+ "?fields=like,comment", ServicesHandler.GET);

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

	public List<P2NewsData> onCollect(String resultServer) {

		Gson gson = new Gson();
		P2News news = gson.fromJson(resultServer, P2News.class);
		List<P2NewsData> mnews = news.getData();
		return mnews;
	}

	public P2NewsData onCollectById(String resultServer) {

		Gson gson = new Gson();
		P2NewsData news = gson.fromJson(resultServer, P2NewsData.class);

		return news;
	}

}
