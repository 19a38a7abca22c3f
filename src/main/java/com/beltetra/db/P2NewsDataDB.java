/*
 * Saves and reads P2NewsData rows, and writes each item's attached P2Picture through a second DAO
 * from the same DatabaseHelper. Reads, counts and removal touch only the news table.
 */
package com.beltetra.db;

import android.content.Context;
import android.util.Log;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.beltetra.helper.DatabaseHelper;
import com.beltetra.model.P2NewsData;
import com.beltetra.model.P2Picture;

import java.util.List;

public class P2NewsDataDB {
	private DatabaseHelper dbhelper;
	private Context context;
	
	public P2NewsDataDB(Context context){
		this.context = context;
		dbhelper = new DatabaseHelper(this.context);	
	}
	
	public void addData(P2NewsData p2news){
		RuntimeExceptionDao<P2NewsData,String> dao = dbhelper.getP2NewsDataRT();
		RuntimeExceptionDao<P2Picture,String> pic_dao = dbhelper.getP2PictureDataRT();
		// The news row is written before its picture. Both use createOrUpdate, so re-adding the
		// same ids updates rows rather than duplicating them, and each status is logged
		// separately.
		Dao.CreateOrUpdateStatus n = dao.createOrUpdate(p2news);
		Dao.CreateOrUpdateStatus p = pic_dao.createOrUpdate(p2news.getPicture());
		Log.i(P2NewsData.class.getSimpleName(),n.toString());
		Log.i(P2Picture.class.getSimpleName(),p.toString());
	}
	
	public List<P2NewsData> getData(){
		RuntimeExceptionDao<P2NewsData,String> dao = dbhelper.getP2NewsDataRT();
		List<P2NewsData> data = dao.queryForAll();
		return data;
	}
	public P2NewsData getDataById(String id){
		RuntimeExceptionDao<P2NewsData,String> dao = dbhelper.getP2NewsDataRT();
		P2NewsData data = dao.queryForId(id);
		return data;
	}
	
	/**
	 * Only news rows are deleted here; pictures saved by addData stay in their own table.
	 */
	public void removeAll(){
		RuntimeExceptionDao<P2NewsData,String> dao = dbhelper.getP2NewsDataRT();
		List<P2NewsData> data = dao.queryForAll();
		dao.delete(data);
	}
	
	public boolean chkNews(){
		return dbhelper.getP2NewsDataRT().countOf() > 0;
	}
	
	public int getLength(){
		return (int)dbhelper.getP2NewsDataRT().countOf();
	}
}
