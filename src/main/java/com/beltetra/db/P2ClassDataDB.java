/*
 * Caches class records in the local ORMLite database through a per-instance DatabaseHelper.
 * addData creates or updates one row and logs the resulting status. The getters return all rows or
 * the row for one String id. removeAll, chkClass and getLength clear or count the table.
 */
package com.beltetra.db;

import android.content.Context;
import android.util.Log;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.beltetra.helper.DatabaseHelper;
import com.beltetra.model.P2ClassData;

import java.util.List;

public class P2ClassDataDB {
	private Context context;
	private DatabaseHelper dbhelper;

	public P2ClassDataDB(Context context) {
		this.context = context;
		dbhelper = new DatabaseHelper(context);
	}

	/* addData */
	public void addData(P2ClassData mcls) {
		RuntimeExceptionDao<P2ClassData, String> dao = dbhelper
				.getP2ClassDataRT();
		Dao.CreateOrUpdateStatus cls = dao.createOrUpdate(mcls);
		Log.i(P2ClassData.class.getSimpleName(), cls.toString());
	}

	/* getData */
	public List<P2ClassData> getData() {
		List<P2ClassData> cls;
		RuntimeExceptionDao<P2ClassData, String> dao = dbhelper
				.getP2ClassDataRT();
		cls = dao.queryForAll();
		return cls;
	}

	/* getDataById */
	public P2ClassData getDataById(String id) {
		P2ClassData cls;
		RuntimeExceptionDao<P2ClassData, String> dao = dbhelper
				.getP2ClassDataRT();
		// queryForId looks up the String primary key and returns null for an id that is not
		// stored.
		cls = dao.queryForId(id);
		return cls;
	}

	/* removeAll */
	public void removeAll() {
		RuntimeExceptionDao<P2ClassData, String> dao = dbhelper
				.getP2ClassDataRT();
		// Every class row is loaded first and then deleted in a single call.
		List<P2ClassData> cls = dao.queryForAll();
		dao.delete(cls);
	}

	/* chkClass */
	public boolean chkClass() {
		return dbhelper.getP2ClassDataRT().countOf() > 0;
	}

	/* getLength */
	public int getLength() {
		// The long row count is narrowed to int.
		return (int) dbhelper.getP2ClassDataRT().countOf();
	}
}
