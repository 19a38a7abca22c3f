/*
 * Stores, fetches and counts P2ShowcaseData rows through the ORMLite runtime DAO supplied by a
 * DatabaseHelper built for each instance.
 */
package com.beltetra.db;

import android.content.Context;
import android.util.Log;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.beltetra.helper.DatabaseHelper;
import com.beltetra.model.P2ShowcaseData;

import java.util.List;

public class P2ShowcaseDataDB {
	
	private DatabaseHelper dbhelper;
	private Context context;
	
	public P2ShowcaseDataDB(Context context){
		this.context = context;
		dbhelper = new DatabaseHelper(this.context);	
	}
	
	
	public void addData(P2ShowcaseData showcase){
		RuntimeExceptionDao<P2ShowcaseData,String> dao = dbhelper.getP2ShowcaseDataRT();
		// Inserts or updates by id; the resulting status goes only to the info log and is not
		// returned.
		Dao.CreateOrUpdateStatus x = dao.createOrUpdate(showcase);
		Log.i(P2ShowcaseData.class.getSimpleName(),x.toString());
	}
	
	public List<P2ShowcaseData> getData(){
		RuntimeExceptionDao<P2ShowcaseData,String> dao = dbhelper.getP2ShowcaseDataRT();
		List<P2ShowcaseData> data = dao.queryForAll();
		return data;
	}
	public P2ShowcaseData getDataById(String id){
		RuntimeExceptionDao<P2ShowcaseData,String> dao = dbhelper.getP2ShowcaseDataRT();
		P2ShowcaseData data = dao.queryForId(id);
		return data;
	}

	
	/**
	 * Queries every row and deletes that list in one DAO call; an empty table leads to an empty
	 * delete.
	 */
	public void removeAll(){
		RuntimeExceptionDao<P2ShowcaseData,String> dao = dbhelper.getP2ShowcaseDataRT();
		List<P2ShowcaseData> data = dao.queryForAll();
		dao.delete(data);
	}
	
	/**
	 * True when at least one row exists. For example, three stored rows give a countOf of 3, so
	 * this returns true and getLength returns 3.
	 */
	public boolean chkShowcase(){
		return dbhelper.getP2ShowcaseDataRT().countOf() > 0;
	}
	
	public int getLength(){
		return (int)dbhelper.getP2ShowcaseDataRT().countOf();
	}
}
