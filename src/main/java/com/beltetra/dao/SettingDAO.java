/*
 * Fetches and updates one user's settings over the web service: getData sends a GET to
 * user/<id>/setting and passes the raw reply to onCollect, which maps the JSON onto a P2Setting
 * with Gson, while setData posts one name/value pair to the same path. Each instance creates its
 * own ServicesHandler in the constructor.
 */
package com.beltetra.dao;

import android.content.Context;

import com.google.gson.Gson;
import com.beltetra.helper.ServicesHandler;
import com.beltetra.model.P2Setting;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SettingDAO {
	private Context context;
	private ServicesHandler svhandler;

	public SettingDAO(Context context) {
		this.context = context;
		this.svhandler = new ServicesHandler();
	}

	/*
	 * GetData
	 */
	public P2Setting getData(String token, String user_id) {
		P2Setting setting = null;
		String resultServer = svhandler.makeServicesCall(token,
				"user/" + user_id + "/setting",
				ServicesHandler.GET);
		// A null reply, or one that contains "error" in any letter case (even inside a value),
		// counts as failure and leaves the result null.
		if (resultServer != null
				&& resultServer.toLowerCase().indexOf("error") == -1) {
			setting = onCollect(resultServer);
		}
		return setting;
	}

	/*
	 * onCollect Data
	 */
	public P2Setting onCollect(String resultServer) {
		P2Setting data = null;
		Gson gson = new Gson();
		// Malformed JSON makes Gson throw JsonSyntaxException, and getData does not catch it.
		data = gson.fromJson(resultServer, P2Setting.class);
		return data;
	}

	/*
	 * setData
	 */
	public boolean setData(String token, String user_id, String name, String value) {
		// For setData(token, "42", "lang", "en") the single pair lang=en is posted to
		// user/42/setting.
		List<NameValuePair> params=new ArrayList<NameValuePair>();
    	params.add(new BasicNameValuePair(name, value));
    	String resultServer = svhandler.makeServicesCall(token,
    			"user/" + user_id + "/setting",
    			ServicesHandler.POST,params);
    	if (resultServer != null
    			&& resultServer.toLowerCase().indexOf("error") == -1) {
    		return true;
    	} else {
    		return false;
    	}
	}
}
