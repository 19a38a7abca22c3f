/*
 * Saves P2VideoData rows and reads them back filtered by the cp_id column, using the ORMLite
 * runtime DAO from a per-instance DatabaseHelper.
 */
package com.beltetra.db;

import android.content.Context;
import android.util.Log;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.beltetra.helper.DatabaseHelper;
import com.beltetra.model.P2VideoData;

import java.sql.SQLException;
import java.util.List;

public class P2VideoDataDB {
	private DatabaseHelper dbhelper;
	private Context context;
	
	public P2VideoDataDB(Context context){
		this.context = context;
		dbhelper = new DatabaseHelper(this.context);		
	}
	public void addData(P2VideoData video){
		RuntimeExceptionDao<P2VideoData,String> dao = dbhelper.getP2VideoRT();
		Dao.CreateOrUpdateStatus vd = dao.createOrUpdate(video);
		Log.i(P2VideoData.class.getSimpleName(),vd.toString());
	}
	
	/**
	 * Builds a WHERE cp_id = ? query. If building or running it throws SQLException, the result
	 * stays null, while no matching row gives an empty list.
	 */
	public List<P2VideoData> getData(String cp_id){
		RuntimeExceptionDao<P2VideoData,String> dao = dbhelper.getP2VideoRT();
		List<P2VideoData> list = null;
		try {
			QueryBuilder<P2VideoData,String> builder = dao.queryBuilder();
			
			builder.where().eq("cp_id", cp_id);
			list = builder.query();
		} catch (SQLException e) {
			
		}
		return list;
	}
	

	
	/**
	 * Deletes every video row regardless of cp_id.
	 */
	public void removeAll(){
		RuntimeExceptionDao<P2VideoData,String> dao = dbhelper.getP2VideoRT();
		List<P2VideoData> data = dao.queryForAll();
		dao.delete(data);
	}
	
	/**
	 * Rows are counted across all cp_id values, not for a single id.
	 */
	public boolean chkVideo(){
		return dbhelper.getP2VideoRT().countOf() > 0;
	}
	
	public int getLength(){
		return (int)dbhelper.getP2VideoRT().countOf();
	}
}
