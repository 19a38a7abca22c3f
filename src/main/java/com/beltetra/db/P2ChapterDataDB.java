/*
 * Caches chapter records in the local ORMLite database. addData writes a chapter together with its
 * picture, getData returns the chapters whose ls_id column equals a lesson id, and removeAll,
 * chkChapter and getLength clear or count the chapter table. Each instance opens its own
 * DatabaseHelper in the constructor.
 */
package com.beltetra.db;

import android.content.Context;
import android.util.Log;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.beltetra.helper.DatabaseHelper;
import com.beltetra.model.P2ChapterData;
import com.beltetra.model.P2Picture;

import java.sql.SQLException;
import java.util.List;

public class P2ChapterDataDB {
	private Context context;
	private DatabaseHelper dbhelper;

	public P2ChapterDataDB(Context context) {
		this.context = context;
		dbhelper = new DatabaseHelper(context);
	}

	/* addData */
	public void addData(P2ChapterData chapter) {
		RuntimeExceptionDao<P2ChapterData, String> dao = dbhelper
				.getP2ChapterDataRT();
		RuntimeExceptionDao<P2Picture, String> pic_dao = dbhelper
				.getP2PictureDataRT();
		// The chapter is written before its picture, so a runtime exception from the picture write
		// leaves the chapter row in place.
		Dao.CreateOrUpdateStatus cp = dao.createOrUpdate(chapter);
		Dao.CreateOrUpdateStatus cp_pic = pic_dao.createOrUpdate(chapter
				.getPicture());
		Log.i(P2ChapterData.class.getSimpleName(), cp.toString());
		Log.i(P2Picture.class.getSimpleName(), cp_pic.toString());
	}

	/* getData */
	public List<P2ChapterData> getData(String lesson_id) {
		List<P2ChapterData> list = null;
		RuntimeExceptionDao<P2ChapterData, String> dao = dbhelper
				.getP2ChapterDataRT();
		QueryBuilder<P2ChapterData, String> builder = dao.queryBuilder();
		// A SQLException is swallowed, so callers get null instead of a list and must check for
		// it.
		try {
			builder.where().eq("ls_id", lesson_id);
			list = builder.query();
		} catch (SQLException e) {
		}
		return list;
	}

	/* removeAll */
	public void removeAll() {
		RuntimeExceptionDao<P2ChapterData, String> dao = dbhelper
				.getP2ChapterDataRT();
		// Every chapter row is loaded first and then deleted in a single call.
		List<P2ChapterData> data = dao.queryForAll();
		dao.delete(data);
	}

	/* chkChapter */
	public boolean chkChapter() {
		return dbhelper.getP2ChapterDataRT().countOf() > 0;
	}

	/* getLength */
	public int getLength() {
		// The long count is narrowed to int.
		return (int) dbhelper.getP2ChapterDataRT().countOf();
	}
}
