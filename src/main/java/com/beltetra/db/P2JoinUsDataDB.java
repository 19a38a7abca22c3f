/*
 * Stores and reads P2JoinUsData rows through an ORMLite runtime DAO from a DatabaseHelper built
 * for each instance. Each method fetches the DAO afresh, and SQL failures surface as unchecked
 * exceptions from that DAO.
 */
package com.beltetra.db;

import android.content.Context;
import android.util.Log;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.beltetra.helper.DatabaseHelper;
import com.beltetra.model.P2JoinUsData;

import java.util.List;

public class P2JoinUsDataDB {
	
	private DatabaseHelper dbhelper;
	private Context context;
	
	public P2JoinUsDataDB(Context context){
		this.context = context;
		dbhelper = new DatabaseHelper(this.context);	
	}
	
	
	public void addData(P2JoinUsData joinus){
		RuntimeExceptionDao<P2JoinUsData,String> dao = dbhelper.getP2JoinUsDataRT();
		// Inserts when no row has this object's id and otherwise updates that row; the returned
		// status is only logged, not passed back.
		Dao.CreateOrUpdateStatus x = dao.createOrUpdate(joinus);
		Log.i(P2JoinUsData.class.getSimpleName(),x.toString());
	}
	
	public List<P2JoinUsData> getData(){
		RuntimeExceptionDao<P2JoinUsData,String> dao = dbhelper.getP2JoinUsDataRT();
		List<P2JoinUsData> data = dao.queryForAll();
		return data;
	}
	public P2JoinUsData getDataById(String id){
		RuntimeExceptionDao<P2JoinUsData,String> dao = dbhelper.getP2JoinUsDataRT();
		P2JoinUsData data = dao.queryForId(id);
		return data;
	}
	
	public void removeAll(){
		RuntimeExceptionDao<P2JoinUsData,String> dao = dbhelper.getP2JoinUsDataRT();
		List<P2JoinUsData> data = dao.queryForAll();
		dao.delete(data);
	}
	
	public boolean chkJoinUs(){
		return dbhelper.getP2JoinUsDataRT().countOf() > 0;
	}
	
	/**
	 * countOf returns a long, so counts beyond int range are truncated by the cast; an empty table
	 * yields 0.
	 */
	public int getLength(){
		return (int)dbhelper.getP2JoinUsDataRT().countOf();
	}
}
