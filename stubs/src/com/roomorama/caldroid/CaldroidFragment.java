/*
 * Small replacement for Caldroid 1.x's CaldroidFragment, written for this project from the app's
 * calls; not the library's code. It shows one month: the month's name between previous and next
 * buttons, the weekday names, and a 7-column grid of getNewDatesGridAdapter's days. A tap on a day
 * calls the listener's onSelectDate; with swipe on, a sideways fling turns the month.
 */
package com.roomorama.caldroid;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import hirondelle.date4j.DateTime;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;

public class CaldroidFragment extends Fragment {

	// Argument keys (month 1-12)
	public static final String MONTH = "month";
	public static final String YEAR = "year";
	public static final String ENABLE_SWIPE = "enableSwipe";
	public static final String SIX_WEEKS_IN_CALENDAR = "sixWeeksInCalendar";

	// Looks of disabled and selected days for the grid adapters; -1: the library's own drawable.
	public static int disabledBackgroundDrawable = -1;
	public static int disabledTextColor = 0xFF666666;
	public static int selectedBackgroundDrawable = -1;
	public static int selectedTextColor = Color.BLACK;

	/** Handed to every grid adapter as it is. */
	protected HashMap<String, Object> extraData = new HashMap<String, Object>();

	private int month = Calendar.getInstance().get(Calendar.MONTH) + 1;
	private int year = Calendar.getInstance().get(Calendar.YEAR);
	private boolean enableSwipe = true;
	private boolean sixWeeksInCalendar = true;
	private CaldroidListener caldroidListener;
	private TextView monthTitle;
	private GridView dateGrid;

	/** The grid's settings, for CaldroidGridAdapter's constructor. */
	public HashMap<String, Object> getCaldroidData() {
		// Only the six-week setting; the library's map also carries disabled, selected, min and
		// max dates and the start day.
		HashMap<String, Object> data = new HashMap<String, Object>();
		data.put(SIX_WEEKS_IN_CALENDAR, sixWeeksInCalendar);
		return data;
	}

	/** The adapter of one month's grid (month 1-12); subclasses give their own. */
	public CaldroidGridAdapter getNewDatesGridAdapter(int month, int year) {
		return new CaldroidGridAdapter(getActivity(), month, year, getCaldroidData(), extraData);
	}

	/** Replaces the map handed to the grid adapters made from now on. */
	public void setExtraData(HashMap<String, Object> extraData) {
		this.extraData = extraData;
	}

	/** Draws the shown month again with a new adapter, once the grid exists. */
	public void refreshView() {
		if (dateGrid != null) {
			dateGrid.setAdapter(getNewDatesGridAdapter(month, year));
		}
	}

	public void setCaldroidListener(CaldroidListener caldroidListener) {
		this.caldroidListener = caldroidListener;
	}

	/** Puts the shown month and the settings into outState under key. */
	public void saveStatesToKey(Bundle outState, String key) {
		Bundle states = new Bundle();
		states.putInt(MONTH, month);
		states.putInt(YEAR, year);
		states.putBoolean(ENABLE_SWIPE, enableSwipe);
		states.putBoolean(SIX_WEEKS_IN_CALENDAR, sixWeeksInCalendar);
		outState.putBundle(key, states);
	}

	/** Takes what saveStatesToKey kept under key as this fragment's arguments. */
	public void restoreStatesFromKey(Bundle savedInstanceState, String key) {
		if (savedInstanceState != null && savedInstanceState.containsKey(key)) {
			setArguments(savedInstanceState.getBundle(key));
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		if (args != null) {
			month = args.getInt(MONTH, month);
			year = args.getInt(YEAR, year);
			enableSwipe = args.getBoolean(ENABLE_SWIPE, enableSwipe);
			sixWeeksInCalendar = args.getBoolean(SIX_WEEKS_IN_CALENDAR, sixWeeksInCalendar);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Context context = getActivity();
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);

		LinearLayout header = new LinearLayout(context);
		header.setGravity(Gravity.CENTER_VERTICAL);
		Button previous = new Button(context);
		previous.setText("Prev");
		previous.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				changeMonth(-1);
			}
		});
		monthTitle = new TextView(context);
		monthTitle.setGravity(Gravity.CENTER);
		monthTitle.setTypeface(Typeface.DEFAULT_BOLD);
		monthTitle.setTextSize(18);
		Button next = new Button(context);
		next.setText("Next");
		next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				changeMonth(1);
			}
		});
		header.addView(previous);
		header.addView(monthTitle, new LinearLayout.LayoutParams(0,
				ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
		header.addView(next);
		root.addView(header, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		// Weekday names, Sunday first as the grid
		LinearLayout weekdays = new LinearLayout(context);
		String[] names = new DateFormatSymbols().getShortWeekdays();
		for (int day = Calendar.SUNDAY; day <= Calendar.SATURDAY; day++) {
			TextView name = new TextView(context);
			name.setGravity(Gravity.CENTER);
			name.setText(names[day].toUpperCase());
			weekdays.addView(name, new LinearLayout.LayoutParams(0,
					ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
		}
		root.addView(weekdays, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		dateGrid = new GridView(context);
		dateGrid.setNumColumns(7);
		dateGrid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		dateGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (caldroidListener != null) {
					caldroidListener.onSelectDate(dateAt(parent, position), view);
				}
			}
		});
		dateGrid.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				if (caldroidListener != null) {
					caldroidListener.onLongClickDate(dateAt(parent, position), view);
				}
				return true;
			}
		});
		if (enableSwipe) {
			final GestureDetector swipe = new GestureDetector(context,
					new GestureDetector.SimpleOnGestureListener() {
				@Override
				public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
					// Any fling more sideways than upright turns one month, with no minimum
					// distance or speed; the library turns months with a paged swipe instead.
					if (e1 == null || Math.abs(e2.getX() - e1.getX()) <= Math.abs(e2.getY() - e1.getY())) {
						return false;
					}
					changeMonth(e2.getX() < e1.getX() ? 1 : -1);
					return true;
				}
			});
			dateGrid.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (!swipe.onTouchEvent(event)) {
						return false;
					}
					// The fling turned the month: the day under the finger is not tapped.
					MotionEvent cancel = MotionEvent.obtain(event);
					cancel.setAction(MotionEvent.ACTION_CANCEL);
					v.onTouchEvent(cancel);
					cancel.recycle();
					return true;
				}
			});
		}
		root.addView(dateGrid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		showMonth();
		return root;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		if (caldroidListener != null) {
			caldroidListener.onCaldroidViewCreated();
		}
	}

	private void changeMonth(int step) {
		month += step;
		if (month > 12) {
			month = 1;
			year++;
		} else if (month < 1) {
			month = 12;
			year--;
		}
		showMonth();
	}

	private void showMonth() {
		monthTitle.setText(new DateFormatSymbols().getMonths()[month - 1].toUpperCase() + " " + year);
		dateGrid.setAdapter(getNewDatesGridAdapter(month, year));
		if (caldroidListener != null) {
			caldroidListener.onChangeMonth(month, year);
		}
	}

	/** The day of a grid position at local midnight. */
	private static Date dateAt(AdapterView<?> grid, int position) {
		DateTime day = (DateTime) grid.getItemAtPosition(position);
		return new Date(day.getMilliseconds(TimeZone.getDefault()));
	}
}
