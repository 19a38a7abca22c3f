/*
 * Small replacement for Caldroid 1.x's CaldroidGridAdapter, written for this project from the app's
 * calls; not the library's code. The days of one month grid: whole weeks from Sunday, days of the
 * neighbouring months included, each a date4j DateTime at midnight.
 */
package com.roomorama.caldroid;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.beltetra.dancezone.R;

import hirondelle.date4j.DateTime;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.TimeZone;

public class CaldroidGridAdapter extends BaseAdapter {

	protected ArrayList<DateTime> datetimeList;
	protected int month;
	// Limits and marked days of the grid; this replacement sets none, so every day is enabled and
	// unselected.
	protected DateTime minDateTime;
	protected DateTime maxDateTime;
	protected ArrayList<DateTime> disableDates = new ArrayList<DateTime>();
	protected ArrayList<DateTime> selectedDates = new ArrayList<DateTime>();
	protected Resources resources;
	protected HashMap<String, Object> extraData;

	private final Context context;

	/**
	 * month is 1-12. caldroidData is CaldroidFragment.getCaldroidData(); extraData is handed on to
	 * subclasses as given (an empty map for null).
	 */
	public CaldroidGridAdapter(Context context, int month, int year,
			HashMap<String, Object> caldroidData, HashMap<String, Object> extraData) {
		this.context = context;
		this.month = month;
		this.resources = context.getResources();
		this.extraData = extraData == null ? new HashMap<String, Object>() : extraData;
		boolean sixWeeks = caldroidData == null
				|| !Boolean.FALSE.equals(caldroidData.get(CaldroidFragment.SIX_WEEKS_IN_CALENDAR));
		this.datetimeList = monthDays(month, year, sixWeeks);
	}

	/** Today at local midnight, comparable with the grid's days. */
	protected DateTime getToday() {
		DateTime today = DateTime.today(TimeZone.getDefault());
		return new DateTime(today.getYear(), today.getMonth(), today.getDay(), 0, 0, 0, 0);
	}

	/**
	 * Last word on a cell's look, for the day's own background and text colour; this replacement
	 * keeps none, so the cell stays as drawn.
	 */
	protected void setCustomResources(DateTime dateTime, View backgroundView, TextView textView) {
	}

	@Override
	public int getCount() {
		return datetimeList.size();
	}

	@Override
	public Object getItem(int position) {
		return datetimeList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/** A plain cell: the day number, grey for other months, today with a red border. */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView cell = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		int padding = (int) (8 * resources.getDisplayMetrics().density);
		DateTime datetime = datetimeList.get(position);

		cell.setGravity(Gravity.CENTER);
		cell.setTextColor(datetime.getMonth() == month ? Color.BLACK
				: resources.getColor(R.color.caldroid_darker_gray));
		cell.setBackgroundResource(datetime.equals(getToday()) ? R.drawable.red_border : R.drawable.cell_bg);
		cell.setPadding(padding, padding, padding, padding);
		cell.setText(String.valueOf(datetime.getDay()));
		setCustomResources(datetime, cell, cell);
		return cell;
	}

	/** Whole weeks (Sunday first) around the month; 42 days when six weeks are asked for. */
	private static ArrayList<DateTime> monthDays(int month, int year, boolean sixWeeks) {
		DateTime first = new DateTime(year, month, 1, 0, 0, 0, 0);
		int before = first.getWeekDay() - 1;
		int days = before + first.getNumDaysInMonth();
		int cells = sixWeeks ? 42 : (days + 6) / 7 * 7;
		DateTime start = first.minusDays(before);
		ArrayList<DateTime> list = new ArrayList<DateTime>(cells);
		for (int i = 0; i < cells; i++) {
			list.add(start.plusDays(i));
		}
		return list;
	}
}
