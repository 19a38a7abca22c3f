package com.beltetra.dao;

import android.content.Context;

import com.google.gson.Gson;
import com.beltetra.helper.ServicesHandler;
import com.beltetra.model.P2Feeds;
import com.beltetra.model.P2FeedsData;

import java.util.List;

/**
 * Get feeds dao
 */
public class FeedsDAO {
	private Context context;
	private ServicesHandler svhandler;

	private String id;
	private String type;
	private String fe_name;
	private String fe_pictureid;
	private String fe_created;
	private String fe_message;
	private String fe_like_count;
	private String fe_comment_count;
	private String fe_like_status;
	private String fe_id;

	public FeedsDAO(Context pContext) {
		this.context = pContext;
		svhandler = new ServicesHandler();
	}

	/**
	 * Fetches the feed with like and comment fields. It returns null on a null response or a body
	 * with an "error" key or value, in any letter case; text that only mentions the word passes.
	 */
	public List<P2FeedsData> getFeedsAllData(String token) {
		List<P2FeedsData> data;

		String resultServer = svhandler.makeServicesCall(token, "feed?fields=like,comment",
				ServicesHandler.GET);

		if (resultServer != null) {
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
	 * Expects a top-level object with a data list. Gson throws on malformed JSON, and an empty
	 * body makes feeds null.
	 */
	public List<P2FeedsData> onCollect(String resultServer) {
		Gson gson = new Gson();
		P2Feeds feeds = gson.fromJson(resultServer, P2Feeds.class);
		List<P2FeedsData> datas = feeds.getData();
		return datas;
	}

}
