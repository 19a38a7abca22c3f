/*
 * Stores and queries activity records in the local ORMLite database through a DatabaseHelper that
 * each instance creates. AddData writes an activity and its picture, the getters read all rows or
 * filter on start_time, and removeAll, chkActivities and getLength clear or count the table. The
 * date filters first turn their string arguments into Date objects through convertToDate.
 */
package com.beltetra.db;

import android.content.Context;
import android.util.Log;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.beltetra.helper.DatabaseHelper;
import com.beltetra.model.P2ActivityData;
import com.beltetra.model.P2Picture;

import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class P2ActivitiesDataDB {
	private Context context;
	private DatabaseHelper dbhelper;
	private SimpleDateFormat formatter;
	public P2ActivitiesDataDB(Context context) {
		this.context=context;
		dbhelper=new DatabaseHelper(context);
	}
	/*addData*/
	public void AddData(P2ActivityData activities){
		RuntimeExceptionDao<P2ActivityData, String> dao=dbhelper.getP2ActivityDataRT();
		RuntimeExceptionDao<P2Picture, String> pic_dao=dbhelper.getP2PictureDataRT();
		// The activity is written before its picture. RuntimeExceptionDao rethrows SQL failures as
		// runtime exceptions, so if the picture write fails, the activity row is already stored.
		Dao.CreateOrUpdateStatus ac=dao.createOrUpdate(activities);
		Dao.CreateOrUpdateStatus pic=pic_dao.createOrUpdate(activities.getPicture());
		Log.i(P2ActivityData.class.getSimpleName(), ac.toString());
		Log.i(P2Picture.class.getSimpleName(), pic.toString());
	}
	/*getDataAll*/
	public List<P2ActivityData> getDataAll(){
		RuntimeExceptionDao<P2ActivityData, String> dao=dbhelper.getP2ActivityDataRT();
		List<P2ActivityData> data=dao.queryForAll();
		return data;
	}
	/*getDate between*/
	public List<P2ActivityData> getDataByBetweenDate(String start,String end){
		// The strings are parsed as yyyy-MM-dd HH:mm:ss, the column's format; one that does not
		// parse gives null.
		Date start_date= convertToDate(start);
		Date end_date= convertToDate(end);
		RuntimeExceptionDao<P2ActivityData, String> dao=dbhelper.getP2ActivityDataRT();
		QueryBuilder<P2ActivityData, String> qe= dao.queryBuilder();
		List<P2ActivityData> list=null;
		// A SQLException from building or running the query is swallowed, so the method returns
		// null rather than an empty list.
		try {
			qe.where().between("start_time", start_date, end_date);
			list=qe.query();
		} catch (SQLException e) {
		}
		return list;
	}
	/*getDataByDate*/
	public List<P2ActivityData> getDataByDate(String date){
		RuntimeExceptionDao<P2ActivityData, String> dao=dbhelper.getP2ActivityDataRT();
		QueryBuilder<P2ActivityData, String> qe=dao.queryBuilder();
		List<P2ActivityData> list=null;
		try {
			// The match is on the full timestamp, so only rows whose start_time equals that exact
			// second are returned, not every row from the same day.
			qe.where().eq("start_time", convertToDate(date));
			list=qe.query();
		} catch (SQLException e) {
		}
		return list;
	}
	/*removeAll*/
	public void removeAll(){
		RuntimeExceptionDao<P2ActivityData, String> dao=dbhelper.getP2ActivityDataRT();
		// All rows are loaded into memory first and then deleted as one collection.
		List<P2ActivityData> data=dao.queryForAll();
		dao.delete(data);
	}
	/*chkActivities*/
	public boolean chkActivities(){
		return dbhelper.getP2ActivityDataRT().countOf()>0;
	}
	/*getLength*/
	public int getLength(){
		// The long count is cast to int, so counts above Integer.MAX_VALUE wrap around.
		return (int) dbhelper.getP2ActivityDataRT().countOf();
	}
	
	/*convertToDate*/
    public Date convertToDate(String date){
		Date date1=null;
		// The shared formatter field is rebuilt on each call. A null string, or text such as
		// "10:00" that does not match the full pattern, returns null.
		formatter=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		if (date!=null) {
			try{
				date1=formatter.parse(date);
			}catch (ParseException e) {
			}
		}
		return date1;
	}
}
