/*
 * Keeps P2Setting records keyed by a string id, with upsert, lookup by id and clearing, all
 * through the runtime DAO from a per-instance DatabaseHelper.
 */
package com.beltetra.db;

import android.content.Context;
import android.util.Log;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.beltetra.helper.DatabaseHelper;
import com.beltetra.model.P2Setting;

import java.util.List;

public class P2SettingDataDB {
	
	private DatabaseHelper dbhelper;
	private Context context;
	
	public P2SettingDataDB(Context context){
		this.context = context;
		dbhelper = new DatabaseHelper(this.context);	
	}
	
	
	public void addData(P2Setting setting){
		RuntimeExceptionDao<P2Setting,String> dao = dbhelper.getP2SettingRT();
		// Upserts by id: saving a setting whose id is already stored replaces that row instead of
		// adding a second one.
		Dao.CreateOrUpdateStatus data = dao.createOrUpdate(setting);
		Log.i(P2Setting.class.getSimpleName(),data.toString());
	}
	
	public P2Setting getData(String id){
		RuntimeExceptionDao<P2Setting,String> dao = dbhelper.getP2SettingRT();
		// Yields null when the id is absent.
		P2Setting setting = dao.queryForId(id);
		return setting;
	}

	
	public void removeAll(){
		RuntimeExceptionDao<P2Setting,String> dao = dbhelper.getP2SettingRT();
		List<P2Setting> data = dao.queryForAll();
		dao.delete(data);
	}
	
}
