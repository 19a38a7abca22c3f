/*
 * Caches groups and their videos in the local ORMLite database through a per-instance
 * DatabaseHelper. addData writes a group and then its P2GroupVideo, getDataByClass returns groups
 * whose cls_id column equals a class id, and getDataById looks up one group by its String key.
 * removeAll, chkGroup and getLength clear or count the group table.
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

import java.sql.SQLException;
import java.util.List;

public class P2GroupDataDB {
	private Context context;
	private DatabaseHelper dbhelper;

	public P2GroupDataDB(Context context) {
		this.context = context;
		dbhelper = new DatabaseHelper(context);
	}

	/* addData */
	public void addData(P2GroupData group) {
		RuntimeExceptionDao<P2GroupData, String> dao = dbhelper
				.getP2GroupRT();
		RuntimeExceptionDao<P2GroupVideo, String> videodao = dbhelper
				.getP2GroupVideoRT();
		// The group is stored before its video, so a runtime exception from the video write leaves
		// the group row saved.
		Dao.CreateOrUpdateStatus gp = dao.createOrUpdate(group);
		Dao.CreateOrUpdateStatus gp_video = videodao.createOrUpdate(group.getVideo());
		Log.i(P2GroupData.class.getSimpleName(), gp.toString());
		Log.i(P2GroupVideo.class.getSimpleName(), gp_video.toString());
	}

	/* getData */
	public List<P2GroupData> getData() {
		List<P2GroupData> data;
		RuntimeExceptionDao<P2GroupData, String> dao = dbhelper
				.getP2GroupRT();
		data = dao.queryForAll();
		return data;
	}
	
	/* getDataByClass */
	public List<P2GroupData> getDataByClass(String class_id) {
		RuntimeExceptionDao<P2GroupData, String> dao = dbhelper
				.getP2GroupRT();
		QueryBuilder<P2GroupData, String> builder =dao.queryBuilder();
		List<P2GroupData> list=null;
		// A SQLException while filtering is swallowed and returns null, not an empty list.
		try {
			builder.where().eq("cls_id", class_id);
			list=builder.query();
		} catch (SQLException e) {
		}
		return list;
	}

	/* getDataById */
	public P2GroupData getDataById(String id) {
		P2GroupData data;
		RuntimeExceptionDao<P2GroupData, String> dao = dbhelper
				.getP2GroupRT();
		// Returns null when no group has that id.
		data = dao.queryForId(id);
		return data;
	}

	/* removeAll */
	public void removeAll() {
		RuntimeExceptionDao<P2GroupData, String> dao = dbhelper
				.getP2GroupRT();
		// All group rows are loaded first and then deleted in a single call.
		List<P2GroupData> data = dao.queryForAll();
		dao.delete(data);
	}

	/* chkGroup */
	public boolean chkGroup() {
		return dbhelper.getP2GroupRT().countOf() > 0;
	}

	/* getLength */
	public int getLength() {
		// The long count is narrowed to int.
		return (int) dbhelper.getP2GroupRT().countOf();
	}
}
