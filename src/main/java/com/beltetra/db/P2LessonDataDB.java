/*
 * Persists and queries P2LessonData through the ORMLite runtime DAO from a DatabaseHelper created
 * in the constructor, so callers get unchecked exceptions rather than SQLException.
 */
package com.beltetra.db;

import android.content.Context;
import android.util.Log;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.beltetra.helper.DatabaseHelper;
import com.beltetra.model.P2LessonData;

import java.util.List;

public class P2LessonDataDB {
	private DatabaseHelper dbhelper;
	private Context context;
	
	public P2LessonDataDB(Context context){
		this.context = context;
		dbhelper = new DatabaseHelper(this.context);		
	}
	public void addData(P2LessonData lesson){
		RuntimeExceptionDao<P2LessonData,String> dao = dbhelper.getP2LessonDataRT();
		// createOrUpdate keys on the entity id: a new id inserts a row, an existing one overwrites
		// it, and the status is logged under the model class name.
		Dao.CreateOrUpdateStatus x = dao.createOrUpdate(lesson);
		Log.i(P2LessonData.class.getSimpleName(),x.toString());
	}
	
	public List<P2LessonData> getData(){
		RuntimeExceptionDao<P2LessonData,String> dao = dbhelper.getP2LessonDataRT();
		List<P2LessonData> data = dao.queryForAll();
		return data;
	}
	/**
	 * Returns null when no row has the given id.
	 */
	public P2LessonData getDataById(String id){
		RuntimeExceptionDao<P2LessonData,String> dao = dbhelper.getP2LessonDataRT();
		P2LessonData data = dao.queryForId(id);
		return data;
	}
	
	/**
	 * Loads every row first and then deletes that list, so the deletion covers exactly what the
	 * query returned.
	 */
	public void removeAll(){
		RuntimeExceptionDao<P2LessonData,String> dao = dbhelper.getP2LessonDataRT();
		List<P2LessonData> data = dao.queryForAll();
		dao.delete(data);
	}
	
	public boolean chkLesson(){
		return dbhelper.getP2LessonDataRT().countOf() > 0;
	}
	
	public int getLength(){
		return (int)dbhelper.getP2LessonDataRT().countOf();
	}
}
