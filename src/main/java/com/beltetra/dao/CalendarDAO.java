package com.beltetra.dao;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.beltetra.helper.ServicesHandler;
import com.beltetra.helper.TinyDB;
import com.beltetra.model.P2Calendar;
import com.beltetra.model.P2CalendarData;

import java.util.List;

public class CalendarDAO {

	private Context context;
	private ServicesHandler svhandler;
	private TinyDB tiny;

	public CalendarDAO(Context pContext) {
		this.context = pContext;
		svhandler = new ServicesHandler();
		tiny = new TinyDB(pContext);
	}

	/**
	 * A successful response is cached under "CALENDAR" and overwrites any earlier range. When
	 * there is no response, the last cached calendar is returned, whatever range it was for. A
	 * response with an "error" key or value returns null and does not fall back to the cache.
	 */
	public List<P2CalendarData> getData(String start_date, String end_date) {
		List<P2CalendarData> data = null;

		String resultServer = svhandler.makeServicesCall(null, "calendar?start_date="
				+ start_date + "&end_date=" + end_date, ServicesHandler.GET);

		if (resultServer != null) {
			Log.i("Calendar Result : ", resultServer);
			if (resultServer.toLowerCase().indexOf("\"error\"") != -1) {
				data = null;
			} else {
				tiny.putString("CALENDAR", resultServer);
				data = this.onCollect(resultServer);
			}
		} else {
			if (tiny.getString("CALENDAR") != null) {
				resultServer = tiny.getString("CALENDAR");
				data = this.onCollect(resultServer);
			}
		}

		return data;
	}
	
	/**
	 * Returns the last cached calendar, or null if none was ever stored.
	 */
	public List<P2CalendarData> getDataOffline(){
		List<P2CalendarData> data;
		
		if (tiny.getString("CALENDAR") != null) {
			String resultServer = tiny.getString("CALENDAR");
			data = this.onCollect(resultServer);
		}else{
			data = null;
		}
		
		return data;
	}

	public List<P2CalendarData> onCollect(String resultServer) {
		List<P2CalendarData> data = null;
		if (resultServer != null) {
			GsonBuilder gb = new GsonBuilder();
			gb.setDateFormat("yyyy-MM-dd HH:mm:ss");
			Gson gson = gb.create();
			P2Calendar datas = gson.fromJson(resultServer, P2Calendar.class);
			data = datas.getData();
		}

		return data;
	}

}
