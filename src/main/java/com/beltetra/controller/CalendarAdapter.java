package com.beltetra.controller;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.beltetra.dancezone.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

/**
 * Month grid of CalendarActivity. Weeks start on Sunday; the grid holds whole weeks, beginning
 * with the tail of the previous month and ending with the head of the next. Cells mark today, the
 * selected day, event days (setItems) and days with a dot (setDotActivity).
 */
public class CalendarAdapter extends BaseAdapter {

	private static final int COLOR_DAY = 0xFF222222;
	private static final int COLOR_OTHER_MONTH = 0xFFAAAAAA;
	private static final int COLOR_SELECTED = Color.WHITE;

	/**
	 * "yyyy-MM-dd" of every cell, in grid order; refreshDays refills this same list.
	 */
	public static List<String> dayString = new ArrayList<String>();

	private Context context;
	private LayoutInflater inflater;
	// The activity's own calendar: refreshDays builds the month it currently points at.
	private GregorianCalendar month;
	private DateFormat df;

	private ArrayList<String> items = new ArrayList<String>();
	private ArrayList<String> dots = new ArrayList<String>();
	private String today;
	private String selectedDate;
	private View previousView;
	private int leadingDays;
	private int daysInMonth;

	public CalendarAdapter(Context context, GregorianCalendar month) {
		this.context = context;
		this.month = month;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Locale.US keeps the digits ASCII, so these strings compare equal to the event and dot
		// dates.
		df = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
		refreshDays();
	}

	/**
	 * Event dates ("yyyy-MM-dd"); the list is copied.
	 */
	public void setItems(ArrayList<String> items) {
		this.items = new ArrayList<String>(items);
	}

	/**
	 * Dates that get a dot ("yyyy-MM-dd"); the list is copied.
	 */
	public void setDotActivity(ArrayList<String> dots) {
		this.dots = new ArrayList<String>(dots);
	}

	/**
	 * Rebuilds dayString for the month the calendar now shows.
	 */
	public void refreshDays() {
		today = df.format(Calendar.getInstance().getTime());
		// The rebuilt grid shows other dates, so the old cell view no longer stands for the
		// selection.
		previousView = null;

		// Works on a copy, so walking through the days never moves the activity's calendar.
		GregorianCalendar day = (GregorianCalendar) month.clone();
		day.set(Calendar.DAY_OF_MONTH, 1);
		daysInMonth = day.getActualMaximum(Calendar.DAY_OF_MONTH);
		// DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so this counts the cells before the
		// 1st. Example: a month starting on a Wednesday (4) gets 3 days of the previous month.
		leadingDays = (day.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY + 7) % 7;
		// Rounds up to whole weeks. Example: 3 leading days plus 31 days make 34, which becomes 35
		// cells (5 rows); a 28-day month starting on Sunday fills exactly 28.
		int cells = ((leadingDays + daysInMonth + 6) / 7) * 7;

		day.add(Calendar.DATE, -leadingDays);
		dayString.clear();
		for (int i = 0; i < cells; i++) {
			dayString.add(df.format(day.getTime()));
			day.add(Calendar.DATE, 1);
		}
	}

	/**
	 * Marks the tapped cell as selected and restores the look of the cell selected before.
	 */
	public void setSelected(View view) {
		ViewHolder holder = (ViewHolder) view.getTag();
		selectedDate = holder.date;
		// selectedDate is already the new date here, so redrawing the old cell drops its selected
		// look.
		if (previousView != null && previousView != view) {
			markCell((ViewHolder) previousView.getTag());
		}
		markCell(holder);
		previousView = view;
	}

	@Override
	public int getCount() {
		return dayString.size();
	}

	@Override
	public Object getItem(int position) {
		return dayString.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		ViewHolder holder;
		if (vi == null) {
			vi = inflater.inflate(R.layout.calendar_item, parent, false);
			holder = new ViewHolder();
			holder.cell = vi;
			holder.day = (TextView) vi.findViewById(R.id.calendar_day);
			holder.dot = vi.findViewById(R.id.calendar_dot);
			vi.setTag(holder);
		} else {
			holder = (ViewHolder) vi.getTag();
		}

		holder.date = dayString.get(position);
		// Only positions from leadingDays up to leadingDays + daysInMonth belong to the shown
		// month.
		holder.inMonth = position >= leadingDays && position < leadingDays + daysInMonth;
		// Takes the day part of the date without a leading zero, e.g. "2014-03-09" shows "9".
		holder.day.setText(String.valueOf(Integer.parseInt(holder.date.split("-")[2])));
		markCell(holder);
		// A recycled view now showing the selected date becomes the one setSelected restores on
		// the next tap.
		if (holder.date.equals(selectedDate)) {
			previousView = vi;
		}
		return vi;
	}

	/**
	 * Background: selected, else today, else event day, else plain. Text is grey outside the
	 * month. The dot shows on dot dates.
	 */
	private void markCell(ViewHolder holder) {
		if (holder.date.equals(selectedDate)) {
			holder.cell.setBackgroundResource(R.drawable.calendar_cell_selected);
		} else if (holder.date.equals(today)) {
			holder.cell.setBackgroundResource(R.drawable.calendar_cell_today);
		} else if (items.contains(holder.date)) {
			holder.cell.setBackgroundResource(R.drawable.calendar_cell_event);
		} else {
			holder.cell.setBackgroundResource(R.drawable.calendar_cell_normal);
		}

		if (holder.date.equals(selectedDate)) {
			holder.day.setTextColor(COLOR_SELECTED);
		} else if (holder.inMonth) {
			holder.day.setTextColor(COLOR_DAY);
		} else {
			holder.day.setTextColor(COLOR_OTHER_MONTH);
		}

		holder.dot.setVisibility(dots.contains(holder.date) ? View.VISIBLE : View.INVISIBLE);
	}

	static class ViewHolder {
		private View cell;
		private TextView day;
		private View dot;
		private String date;
		private boolean inMonth;
	}
}
