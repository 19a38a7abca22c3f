/*
 * Fetches calendar entries for a date range from the REST helper and flattens them into
 * SparseArrays keyed by the ID_ constants. getCalendarData walks each day's all.data list and
 * keeps items whose obj_type is activity or study. getCalendarDot makes one marker per day whose
 * activities.has_data is "yes". Both methods issue the same token-less GET and pass parsed values
 * through the txt_ fields, so those fields hold the last parsed row afterwards.
 */
package com.beltetra.model;

import android.content.Context;
import android.util.SparseArray;

import com.beltetra.helper.ServicesHandler;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyCalendar {
	private Context context;
	private ServicesHandler svhandler = new ServicesHandler();

	private String txt_date;
	private String txt_start_time_2;
	private String txt_name;
	private String txt_obj_type;
	private String txt_link;
	private String txt_created_text;
	private String txt_message;
	private String txt_description;
	private String txt_thumb;
	private String txt_id;
	private String txt_activities;
	private String txt_studies;
	private String txt_has_data_activities;

	/**
	 * These keys are shared with Utility, which reads rows back with ID_DATE, ID_START_TIME_2,
	 * ID_NAME, ID_OBJ_TYPE, ID_ID and ID_Data_Dot; the other keys are not written by any method in
	 * this class.
	 */
	public static final int ID_DATE = 1;
	public static final int ID_START_TIME_2 = 2;
	public static final int ID_NAME = 3;
	public static final int ID_OBJ_TYPE = 4;
	public static final int ID_Data_Dot = 5;
	public static final int ID_LINK = 6;
	public static final int ID_CREATED_TEXT = 7;
	public static final int ID_MESSAGE = 8;
	public static final int ID_DESCRIPTION = 9;
	public static final int ID_THUMB = 10;
	public static final int ID_ID = 11;

	public String getDate() {
		return txt_date;
	}

	public void setDate(String txt_date) {
		this.txt_date = txt_date;
	}

	public String getStartTime2() {
		return txt_start_time_2;
	}
	
	public void setStartTime2(String txt_start_time_2) {
		this.txt_start_time_2 = txt_start_time_2;
	}

	public String getName() {
		return txt_name;
	}

	public void setName(String txt_name) {
		this.txt_name = txt_name;
	}

	public String getType() {
		return txt_obj_type;
	}

	public void setType(String txt_obj_type) {
		this.txt_obj_type = txt_obj_type;
	}

	public String getLink() {
		return txt_link;
	}

	public void setLink(String txt_link) {
		this.txt_link = txt_link;
	}

	public String getCreated() {
		return txt_created_text;
	}

	public void setCreated(String txt_created_text) {
		this.txt_created_text = txt_created_text;
	}

	public String getMessage() {
		return txt_message;
	}

	public void setMessage(String txt_message) {
		this.txt_message = txt_message;
	}

	public String getDescription() {
		return txt_description;
	}

	public void setDescription(String txt_description) {
		this.txt_description = txt_description;
	}

	public String getThumb() {
		return txt_thumb;
	}

	public void setThumb(String txt_thumb) {
		this.txt_thumb = txt_thumb;
	}

	public String getId() {
		return txt_id;
	}
	
	public void setId(String txt_id) {
		this.txt_id = txt_id;
	}

	/*** GET CALENDAR */
	public ArrayList<SparseArray<String>> getCalendarData(String start_date,
			String end_date) {
		ArrayList<SparseArray<String>> calendarData_list = new ArrayList<SparseArray<String>>();

		// The dates go into the query string unchanged, since no params list is passed for
		// ServicesHandler to encode.
		String resultData = svhandler.makeServicesCall(
				null,
				"calendar?start_date=" + start_date + "&end_date=" + end_date,
				ServicesHandler.GET);

		// A JSONException at any point stops parsing and returns the rows added before it; a
		// missing key such as all or date raises one.
		try {
			JSONObject jObj = new JSONObject(resultData);

			JSONArray jArrData = jObj.getJSONArray("data");

			for (int i = 0; i < jArrData.length(); i++) {
				JSONObject jObject = jArrData.getJSONObject(i);

				// Getting information ====================

				txt_date = jObject.getString("date");

				JSONObject jObjHash1 = jObject.getJSONObject("all");
				JSONArray jArrDataAll = jObjHash1.getJSONArray("data");

				// For a day whose all.data holds one activity and one study, two maps are added
				// that share that day's date and differ in type, name and id.
				for (int j = 0; j < jArrDataAll.length(); j++) {
					JSONObject jObjDataAll = jArrDataAll.getJSONObject(j);

					txt_obj_type = jObjDataAll.getString("obj_type");

					// ====== OBJ_TYPE : activity ======
					if (txt_obj_type.equals("activity")) {
						txt_name = jObjDataAll.getString("name");
						txt_start_time_2 = jObjDataAll.getString("start_time_2");
						txt_id = jObjDataAll.getString("id");
						
						
						// Pass information to set Sparse Array
						calendarData_list.add(setCalendarToMap(txt_date,txt_start_time_2, txt_name,txt_obj_type, txt_id));

					}

					// ====== OBJ_TYPE : study ======
					if (txt_obj_type.equals("study")) {

						txt_start_time_2 = jObjDataAll.getString("start_time_2");
						// For a study the id is taken from group_id and the name from the nested
						// group object, so ID_ID holds a group id here and the item's own id for
						// activities.
						txt_id = jObjDataAll.getString("group_id");
						JSONObject jObjHash = jObjDataAll.getJSONObject("group");
						txt_name = jObjHash.getString("name");
						calendarData_list.add(setCalendarToMap(txt_date,txt_start_time_2, txt_name,txt_obj_type, txt_id));

					}

				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return calendarData_list;
	}

	/**
	 * Builds one row as a new map, so rows do not share state with the txt_ fields, which are
	 * overwritten on each pass.
	 */
	public SparseArray<String> setCalendarToMap(String date, String start_time_2,String name, String type, String id) {
		SparseArray<String> map = new SparseArray<String>();
		map.put(ID_DATE, date);
		map.put(ID_START_TIME_2, start_time_2);
		map.put(ID_NAME, name);
		map.put(ID_OBJ_TYPE, type);
		map.put(ID_ID, id);

		return map;
	}


	public ArrayList<SparseArray<String>> getCalendarDot(String start_date,String end_date) {
		ArrayList<SparseArray<String>> calendarDot_list = new ArrayList<SparseArray<String>>();

		String resultData = svhandler.makeServicesCall(null,"calendar?start_date=" + start_date+ "&end_date=" + end_date,ServicesHandler.GET);

		try {
			JSONObject jObj = new JSONObject(resultData);

			JSONArray jArrData = jObj.getJSONArray("data");

			for (int i = 0; i < jArrData.length(); i++) {
				JSONObject jObject = jArrData.getJSONObject(i);

				// Getting information ====================
				txt_date = jObject.getString("date");

				JSONObject jObjHash1 = jObject.getJSONObject("all");
				
				// all.data must be present even though only activities.has_data decides the
				// marker; a missing key throws and ends the loop.
				JSONArray jArrDataActivities = jObjHash1.getJSONArray("data");

				JSONObject jObjHash2 = jObject.getJSONObject("activities");
				txt_has_data_activities = jObjHash2.getString("has_data");

				// For example, with two days whose activities.has_data are "yes" and "no", the
				// list gets one map holding the first day's date and "yes".
				if (txt_has_data_activities.equals("yes")) {
					// Pass information to set Sparse Array
					calendarDot_list.add(getCalendarToDot(txt_date,"yes"));
				}

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return calendarDot_list;
	}

	public SparseArray<String> getCalendarToDot(String date,String dataDot) {
		SparseArray<String> mapDot = new SparseArray<String>();
		mapDot.put(ID_DATE, date);
		mapDot.put(ID_Data_Dot, dataDot);

		return mapDot;
	}

}
