/*
 * Small replacement for Caldroid 1.x's CaldroidListener, written for this project from the app's
 * calls; not the library's code. What CaldroidFragment tells its user.
 */
package com.roomorama.caldroid;

import android.view.View;

import java.util.Date;

public abstract class CaldroidListener {

	/** A tap on a day; the date is that day at local midnight, the view its cell. */
	public abstract void onSelectDate(Date date, View view);

	public void onLongClickDate(Date date, View view) {
	}

	/** The shown month changed (also when the first month is shown); month 1-12. */
	public void onChangeMonth(int month, int year) {
	}

	public void onCaldroidViewCreated() {
	}
}
