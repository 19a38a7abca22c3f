/*
 * Holds a context and a per-instance DatabaseHelper but has no methods beyond its constructor.
 */
package com.beltetra.db;

import android.content.Context;

import com.beltetra.helper.DatabaseHelper;

public class P2CalendarDataDB {
	private Context context;
	private DatabaseHelper dbhelper;
	public P2CalendarDataDB(Context context) {
		this.context=context;
		dbhelper=new DatabaseHelper(context);
	}
}
