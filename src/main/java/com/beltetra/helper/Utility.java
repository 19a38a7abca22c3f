/*
 * Fills static parallel lists from the calendar service so callers can read rows by index.
 * readDataCalendar asks a new MyCalendar for event rows and copies the date, start time, name,
 * type and id of row i into index i of five lists. readDataDot does the same for day markers. Both
 * clear their lists first, so each call replaces the previous result.
 */
package com.beltetra.helper;

import android.util.SparseArray;

import com.beltetra.model.MyCalendar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class Utility {

	public static ArrayList<String> nameOfEvent = new ArrayList<String>();
	public static ArrayList<String> startDates  = new ArrayList<String>();
	public static ArrayList<String> endDates    = new ArrayList<String>();
	public static ArrayList<String> descriptions= new ArrayList<String>();

	private static MyCalendar calendar;
	public static ArrayList<String> valueDate 	= new ArrayList<String>();
	public static ArrayList<String> valueStartTime2 	= new ArrayList<String>();
	public static ArrayList<String> valueName 	= new ArrayList<String>();
	public static ArrayList<String> valueObjType= new ArrayList<String>();
	public static ArrayList<String> dotDate 	= new ArrayList<String>();
	public static ArrayList<String> dotValue 	= new ArrayList<String>();
	public static ArrayList<String> valueID 	= new ArrayList<String>();
	
	public static ArrayList<String> readDataCalendar(String start_date, String end_date){
		calendar = new MyCalendar();
		ArrayList<SparseArray<String>> readCalendar = calendar.getCalendarData(start_date, end_date);
		SparseArray<String> getDataCalendar	= null;
		valueDate.clear();
		valueStartTime2.clear();
		valueName.clear();
		valueObjType.clear();
		valueID.clear();
		
		for(int i=0; i<readCalendar.size(); i++){
			getDataCalendar 	= readCalendar.get(i);
			valueDate.add(getExtractData(getDataCalendar, MyCalendar.ID_DATE));
			valueStartTime2.add(getExtractData(getDataCalendar, MyCalendar.ID_START_TIME_2));
			valueName.add(getExtractData(getDataCalendar, MyCalendar.ID_NAME));
			valueObjType.add(getExtractData(getDataCalendar, MyCalendar.ID_OBJ_TYPE));
			valueID.add(getExtractData(getDataCalendar, MyCalendar.ID_ID));
			
		}
		// Returns the shared static list itself, so a later call to this method clears and refills
		// the list the caller is holding.
		return valueDate;
		
	}
	
	public static ArrayList<String> readDataDot(String start_date, String end_date){
		
		calendar = new MyCalendar();
		ArrayList<SparseArray<String>> readDot = calendar.getCalendarDot(start_date, end_date);
		SparseArray<String> getDotCalendar	= null;
		dotDate.clear();
		dotValue.clear();
		
		for(int i=0; i<readDot.size(); i++){
			getDotCalendar 		= readDot.get(i);
			dotDate.add(getExtractData(getDotCalendar, MyCalendar.ID_DATE));
			dotValue.add(getExtractData(getDotCalendar, MyCalendar.ID_Data_Dot));
			
		}
		return dotDate;
		
	}

	/**
	 * SparseArray.get returns null for an absent key, so a row without that key adds a null entry
	 * and the parallel lists stay aligned.
	 */
	public static String getExtractData(SparseArray<String> sp_arr , int key){
		return sp_arr.get(key);
	}

	/**
	 * Formats the instant in the device's default time zone with the pattern yyyy-MM-dd, so the
	 * same milliseconds can give a different day on devices in different zones.
	 */
	public static String getDate(long milliSeconds) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(milliSeconds);
		return formatter.format(calendar.getTime());

	}

}
