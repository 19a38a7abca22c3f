/*
 * Inserts, lists and clears P2Picture rows through an ORMLite runtime DAO from a DatabaseHelper
 * made in the constructor.
 */
package com.beltetra.db;

import android.content.Context;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.beltetra.helper.DatabaseHelper;
import com.beltetra.model.P2Picture;

import java.util.List;

public class P2PictureDataDB {
	private DatabaseHelper dbhelper;
	private Context context;
	
	public P2PictureDataDB(Context context){
		this.context = context;
		dbhelper = new DatabaseHelper(this.context);	
	}

	public int addData(P2Picture picture){
		RuntimeExceptionDao<P2Picture,String> dao = dbhelper.getP2PictureDataRT();
		// Uses create rather than createOrUpdate, so it never updates an existing row. It returns
		// the row count the DAO reports, which is 1 for a single inserted row.
		int i = dao.create(picture);
		return i;
	}
	
	public List<P2Picture> getData(){
		RuntimeExceptionDao<P2Picture,String> dao = dbhelper.getP2PictureDataRT();
		List<P2Picture> data = dao.queryForAll();
		return data;
	}
	
	
	public void removeAll(){
		RuntimeExceptionDao<P2Picture,String> dao = dbhelper.getP2PictureDataRT();
		List<P2Picture> data = dao.queryForAll();
		dao.delete(data);
	}
}
