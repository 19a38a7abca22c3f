/*
 * Shows a swipeable Caldroid month calendar under a custom title bar and lists the stored
 * activities and studies of a tapped day. onCreate sets up the fragment, then starts a background
 * task that reads the current month's rows from the two local tables into the event map, keyed by
 * formatted start time. onPostExecute passes that map to the fragment and refreshes it. Tapping a
 * date calls getData, which queries both tables for that date and replaces the list adapter. The
 * task and getData share formatter, which onCreate sets before either can run.
 */
package com.beltetra.dancezone;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.beltetra.controller.EventListCalendarAdapter;
import com.beltetra.db.P2ActivitiesDataDB;
import com.beltetra.db.P2StudyDataDB;
import com.beltetra.fragment.EventCalendarFragment;
import com.beltetra.model.P2ActivityData;
import com.beltetra.model.P2StudiesData;
import com.roomorama.caldroid.CaldroidFragment;
import com.roomorama.caldroid.CaldroidListener;

import hirondelle.date4j.DateTime;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

@SuppressLint("SimpleDateFormat")
public class EventCalendarActivity extends FragmentActivity {
	private EventCalendarFragment cal_fm;
	private List<P2ActivityData> ac_arr=new ArrayList<P2ActivityData>();
	private List<P2StudiesData> stu_arr=new ArrayList<P2StudiesData>();
	/**
	 * Keys are start times formatted with formatter. A later entry with the same key replaces an
	 * earlier one.
	 */
	private HashMap<String, Object> event=new HashMap<String, Object>();
	private P2ActivitiesDataDB ac_db;
	private P2StudyDataDB stu_db;
	private SimpleDateFormat formatter;
	private TextView txt_title;
	private ImageButton img_notifications,img_setting;
	private ListView lv_data;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The custom title is requested before setContentView and its layout is set after it.
		// initWidget then finds the title text and buttons in that title layout, so it has to run
		// after setFeatureInt.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_event_calendar);
		getWindow().setFeatureInt ( Window.FEATURE_CUSTOM_TITLE, R.layout.part_titlebar );
		
		initWidget();
		// cal_fm is created here, so this call must come before the restore or argument setup
		// below.
		initObject();
		formatter=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		// If Activity is created after rotation
		if (savedInstanceState != null) {
			// On recreation, the fragment state saved in onSaveInstanceState under the same key is
			// restored instead of resetting to today's month.
			cal_fm.restoreStatesFromKey(savedInstanceState,
					"CALDROID_SAVED_STATE");
		}
		// If activity is created from fresh
		else {
			// Setup arguments
			Bundle args = new Bundle();
			Calendar cal = Calendar.getInstance();
			// Calendar.MONTH is zero-based while the fragment's MONTH is one-based: August is 7
			// and is stored as 8.
			args.putInt(CaldroidFragment.MONTH, cal.get(Calendar.MONTH) + 1);
			args.putInt(CaldroidFragment.YEAR, cal.get(Calendar.YEAR));
			args.putBoolean(CaldroidFragment.ENABLE_SWIPE, true);
			args.putBoolean(CaldroidFragment.SIX_WEEKS_IN_CALENDAR, true);

			cal_fm.setArguments(args);
		}
		FragmentTransaction fm = getSupportFragmentManager()
				.beginTransaction();
		fm.replace(R.id.calendar1, cal_fm);
		fm.commit();
		// Setup listener
		final CaldroidListener listener = new CaldroidListener() {
			@Override
			public void onSelectDate(Date date, View view) {
				// Only date selection does any work; the other callbacks just defer to
				// CaldroidListener.
				getData(date);

			}
			@Override
			public void onLongClickDate(Date date, View view) {
				super.onLongClickDate(date, view);
			}
			@Override
			public void onChangeMonth(int month, int year) {
				super.onChangeMonth(month, year);
			}
			@Override
			public void onCaldroidViewCreated() {
				super.onCaldroidViewCreated();
			}
		};
		// Setup Caldroid
		cal_fm.setCaldroidListener(listener);
		// The loaded range is always the month current when the activity is created, not a month
		// the user swipes to later.
		new loadDataAsyncTask().execute(getStart(), getEnd());
	}
	public void initWidget(){
		txt_title=(TextView)findViewById(R.id.custom_title_txt);
		img_notifications=(ImageButton)findViewById(R.id.butaction_notifications);
		img_setting=(ImageButton)findViewById(R.id.butaction_setting);
		lv_data=(ListView)findViewById(R.id.lv_data);
		txt_title.setText("Calendar");
		// This screen hides the title bar's notification and setting buttons.
		img_notifications.setVisibility(View.GONE);
		img_setting.setVisibility(View.GONE);
	}
	public void initObject(){
		cal_fm=new EventCalendarFragment();
		ac_db=new P2ActivitiesDataDB(getApplicationContext());
		stu_db=new P2StudyDataDB(getApplicationContext());
	}
	public String getStart(){
		
		DateTime dmin = DateTime.now(TimeZone.getDefault());
		// With date4j tokens, any day in August 2014 gives the first of August at the start of the
		// day; getEnd gives the last day of that month.
		String start=dmin.getStartOfMonth().format("YYYY-MM-DD hh:mm:ss");
		return start;
	}
	public String getEnd(){
		DateTime dmax = DateTime.now(TimeZone.getDefault());
		String end=dmax.getEndOfMonth().format("YYYY-MM-DD hh:mm:ss");
		return end;
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (cal_fm != null) {
			// Paired with restoreStatesFromKey in onCreate, so the key string must match in both
			// places.
			cal_fm.saveStatesToKey(outState, "CALDROID_SAVED_STATE");
		}
	}

	/**
	 * Lists the date's stored activities and studies in lv_data.
	 */
	public void getData(Date date){
		
		stu_arr=stu_db.getDataByDate(formatter.format(date));
		ac_arr=ac_db.getDataByDate(formatter.format(date));
		// Each selection builds a new adapter from the two lists, so the list shows only the
		// tapped date's items.
		lv_data.setAdapter(new EventListCalendarAdapter(this, ac_arr, stu_arr));
	}
	private class loadDataAsyncTask extends AsyncTask<String, Void, Void>{
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		/** Puts the day of each stored activity and study of the range into event. */
		@Override
		protected Void doInBackground(String... params) {
			for (P2ActivityData ac : ac_db.getDataByBetweenDate(params[0], params[1])) {
				// Studies are added after activities, so a study with exactly the same start time
				// as an activity replaces it in the map.
				event.put(formatter.format(ac.getStart_time()), ac);
			}
			for (P2StudiesData stu : stu_db.getDataByBetweenDate(params[0], params[1])) {
				event.put(formatter.format(stu.getStart()), stu);
			}
			return null;
		}
		/** The days in event get their dot. */
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			cal_fm.setExtraData(event);
			cal_fm.refreshView();
		}
	}
}
