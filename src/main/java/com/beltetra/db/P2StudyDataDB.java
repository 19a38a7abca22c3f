/*
 * Persists P2StudiesData together with its group and the group's video, and reads studies back
 * either all at once or filtered by their start and end timestamps. Date strings go through
 * convertToDate with the pattern yyyy-MM-dd HH:mm:ss. The filtering queries catch the checked
 * SQLException and then return null.
 */
package com.beltetra.db;

import android.content.Context;
import android.util.Log;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.beltetra.helper.DatabaseHelper;
import com.beltetra.model.P2GroupData;
import com.beltetra.model.P2GroupVideo;
import com.beltetra.model.P2StudiesData;

import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class P2StudyDataDB {
	private Context context;
	private DatabaseHelper dbhelper;
	/**
	 * Replaced by a new formatter on every convertToDate call, so no parse state carries over
	 * between calls.
	 */
	private SimpleDateFormat formatter;
	
	public P2StudyDataDB(Context context){
		this.context = context;		
		dbhelper = new DatabaseHelper(this.context);					
	}
			
	public void addData(P2StudiesData study){
		RuntimeExceptionDao<P2StudiesData,String> dao = dbhelper.getP2StudiesRT();
		RuntimeExceptionDao<P2GroupData,String> gp_dao = dbhelper.getP2GroupRT();
		RuntimeExceptionDao<P2GroupVideo,String> gp_vd_dao = dbhelper.getP2GroupVideoRT();
		
		// Saves the study, then study.getGroup(), then that group's getVideo(), each as its own
		// upsert. The study must carry a group, or the second step throws NullPointerException
		// after the study row is already written.
		Dao.CreateOrUpdateStatus stu = dao.createOrUpdate(study);
		Dao.CreateOrUpdateStatus stu_gp = gp_dao.createOrUpdate(study.getGroup());
		Dao.CreateOrUpdateStatus stu_go_vd = gp_vd_dao.createOrUpdate(study.getGroup().getVideo());
		Log.i(P2StudiesData.class.getSimpleName(),stu.toString());
		Log.i(P2GroupData.class.getSimpleName(),stu_gp.toString());
		Log.i(P2GroupVideo.class.getSimpleName(),stu_go_vd.toString());
		
	}
	
	public List<P2StudiesData> getDataAll(){
		RuntimeExceptionDao<P2StudiesData,String> dao = dbhelper.getP2StudiesRT();
		List<P2StudiesData> data = dao.queryForAll();
		return data;
	}
	
	public List<P2StudiesData> getDataByBetweenDate(String start,String end){	
		Date begin = convertToDate(start);
		// With a null end, the window collapses to the start instant, so only studies whose start
		// and end both equal it match.
		Date finish = convertToDate(end != null ? end : start);
		
		RuntimeExceptionDao<P2StudiesData,String> dao = dbhelper.getP2StudiesRT();
		List<P2StudiesData> list = null;
		
		try {
			QueryBuilder<P2StudiesData,String> qe = dao.queryBuilder(); 
			// BETWEEN is inclusive, so a study matches only when both its start and its end lie
			// inside [begin, finish].
			qe.where().between("start", begin, finish).and().between("end", begin, finish);
			list = qe.query();
		} catch (SQLException e) {
		}
		
		return list;
	}
	
	public List<P2StudiesData> getDataByDate(String date){
		RuntimeExceptionDao<P2StudiesData,String> dao = dbhelper.getP2StudiesRT();
		List<P2StudiesData> list = null;
		
		try {
			QueryBuilder<P2StudiesData,String> qe = dao.queryBuilder(); 
			// Matches the exact start timestamp, to the second as parsed from the pattern.
			qe.where().eq("start", convertToDate(date));
			list = qe.query();
		} catch (SQLException e) {
		}
		
		return list;
	}
	
	public void removeAll(){
		RuntimeExceptionDao<P2StudiesData,String> dao = dbhelper.getP2StudiesRT();
		List<P2StudiesData> data = dao.queryForAll();
		dao.delete(data);
	}
	
	public int getLength(){
		return (int)dbhelper.getP2StudiesRT().countOf();
	}
	
	public Date convertToDate(String date){
		Date date1 = null;
		formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// A null string, or one that does not match the pattern, leaves date1 null, and callers
		// then query with a null Date.
		if(date != null){
			try {
				date1 = formatter.parse(date);
			} catch (ParseException e) {
			}
		}
		return date1;
	}
	
	
}
