/*
 * Shows a month grid of dated entries and, for a tapped day, a list of that day's entries that
 * opens an activity or study screen. onCreate sets up `month`, the CalendarAdapter and a
 * main-thread Handler, then posts calendarUpdater. calendarUpdater recomputes ymdMin/ymdMax for
 * the shown month, runs getCalendarData and getDotData (network with a TinyDB cache as fallback)
 * and copies Utility.valueDate and Utility.dotDate into the adapter. The previous and next
 * controls move `month` and then call refreshCalendar, which rebuilds the grid and posts
 * calendarUpdater again. A day tap filters the parallel Utility.value* lists by date into lvData.
 */
package com.beltetra.dancezone;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.beltetra.controller.CalendarAdapter;
import com.beltetra.dao.ActivityDAO;
import com.beltetra.dao.GroupDAO;
import com.beltetra.helper.ConnectionDetector;
import com.beltetra.helper.SharedPreferencesHelper;
import com.beltetra.helper.TinyDB;
import com.beltetra.helper.Utility;
import com.beltetra.model.P2ActivityData;
import com.beltetra.model.P2GroupData;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;

public class CalendarActivity extends Activity {
	private TextView tv_titlebar;
	private SharedPreferencesHelper prefer;
	private ProgressBar progress;
	/**
	 * `month` is the shown month, moved by setNextMonth and setPreviousMonth; `itemmonth` starts
	 * as a copy and is only ever stepped forward inside calendarUpdater.
	 */
	public GregorianCalendar month, itemmonth;// calendar instances.
	/**
	 * items and dot are the date strings given to adapter.setItems and setDotActivity;
	 * calendarUpdater clears and refills both on every run.
	 */
	public ArrayList<String> items;
	public ArrayList<String> dot;
	private ImageButton but_profile_setting, but_notification;
	public CalendarAdapter adapter;
	public Handler handler;

	/**
	 * These hold the last results of getCalendarData and getDotData and can be null when there was
	 * no fetch result and no cache.
	 */
	private ArrayList<String> arrSparCalendarData = null;
	private ArrayList<String> arrDot = null;
	public ConnectionDetector conn;
	public TinyDB tiny;

	/**
	 * getMonth is 1-based, as in 12 for December, and is only logged; getYear is assigned only
	 * when a switch crosses a year, so it keeps its default 0 until then.
	 */
	public int getYear, getMonth;
	
	/**
	 * First and last day of the shown month as "yyyy-MM-d" strings with an unpadded day, e.g.
	 * "2012-12-1" and "2012-12-31".
	 */
	private String ymdMin, ymdMax;
 
	/**
	 * Reset on every day tap; id_data and type stay parallel to the rows of lvData, so a row
	 * position indexes both.
	 */
	private ArrayList<String> desc, date, event, time, id_data, type;

	// Object for Database
	private ActivityDAO ac_dao;
	private GroupDAO gp_dao;
	private P2ActivityData ac_data;
	private P2GroupData gp_data;
	
	private String user_token;
	
	private HashMap<String, String> map;
	/**
	 * One map per list row, with keys strId_data, strTime, strDesc and strType.
	 */
	private ArrayList<HashMap<String, String>> data  = new ArrayList<HashMap<String,String>>();

	private TextView title;
	ListView lvData;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The Android window-feature rules fix this order: requestWindowFeature must run before
		// setContentView, and setFeatureInt after it.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_calendar);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,R.layout.part_titlebar);
		initWidget();
		// Must run before calendarUpdater is posted, because the updater reads conn and tiny
		// through getCalendarData and getDotData.
		initObject();
		
		//get date min & max

		month = (GregorianCalendar) GregorianCalendar.getInstance();// creation 2 instances of month
		itemmonth = (GregorianCalendar) month.clone();
		
		// The minimum day is 1 and the maximum is 28 to 31, depending on month and leap year.
		int maxDayOfMonth = month.getActualMaximum(GregorianCalendar.DAY_OF_MONTH);
		int minDayOfMonth = month.getActualMinimum(GregorianCalendar.DAY_OF_MONTH);
		Date date = this.month.getTime();
		SimpleDateFormat sdf_year = new SimpleDateFormat("yyyy");
		SimpleDateFormat sdf_month = new SimpleDateFormat("MM");
		
		String year = sdf_year.format(date);
		String monthOfYear = sdf_month.format(date);
		
		ymdMin = year+"-"+monthOfYear+"-"+minDayOfMonth;
		ymdMax = year+"-"+monthOfYear+"-"+maxDayOfMonth;
		
		// The range starts at the current month; calendarUpdater moves it to the shown month.
		new DownloadAsync().execute(ymdMin, ymdMax);
		items = new ArrayList<String>();
		dot = new ArrayList<String>();
		arrSparCalendarData = new ArrayList<String>();
		arrDot = new ArrayList<String>();

		adapter = new CalendarAdapter(this, month);
 
		GridView gridview = (GridView) findViewById(R.id.gridview);
		gridview.setAdapter(adapter);
		handler = new Handler();
		// Posting queues the first fill on the main looper, so it runs after onCreate returns and
		// the grid and list views exist.
		handler.post(calendarUpdater); // generate some calendar items

		TextView title = (TextView) findViewById(R.id.title);
		// Gives a header such as "December 2012".
		title.setText(android.text.format.DateFormat.format("MMMM yyyy", month));

		RelativeLayout previous = (RelativeLayout) findViewById(R.id.previous);
		
		// Swaps in the highlighted arrow on touch and returns false, so the event is not consumed
		// and the click listener below still fires.
		previous.setOnTouchListener(new View.OnTouchListener() {
		    @Override
		    public boolean onTouch(View v, MotionEvent event) {
		    	ImageView leftArrow = (ImageView) findViewById(R.id.arrow_left);
		       
		    	leftArrow.setBackgroundResource(R.drawable.arrow_left_select);
		        return false;
		    }
		});
		
		previous.setOnClickListener(new OnClickListener() {
		
			@Override
			public void onClick(View v) {
				// The month must move before refreshCalendar, which rebuilds the grid and title
				// from `month`.
				setPreviousMonth();
				refreshCalendar();
				
			}
		});
		
		RelativeLayout next = (RelativeLayout) findViewById(R.id.next);
		
		next.setOnTouchListener(new View.OnTouchListener() {
		    @Override
		    public boolean onTouch(View v, MotionEvent event) {
		    	ImageView rightArrow = (ImageView) findViewById(R.id.arrow_right);
		       
		    	rightArrow.setBackgroundResource(R.drawable.arrow_right_select);
		        return false;
		    }
		});
		
		next.setOnClickListener(new OnClickListener() {
		 
			@Override
			public void onClick(View v) {
				setNextMonth();
				refreshCalendar();
 
			}
		});
		
		gridview.setOnItemClickListener(new OnItemClickListener() {
 

			
			@SuppressLint("NewApi")
			public void onItemClick(AdapterView<?> parent, final View v, int position, long id) {
				
				if(lvData.getChildCount()>0) lvData.removeViewInLayout(v);
				
				 // New lists per tap keep the previous day's rows out; the row click listener
				 // reads the fields, so it always sees the latest lists.
				 desc = new ArrayList<String>();
				 CalendarActivity.this.date = new ArrayList<String>();
				 time = new ArrayList<String>();				 
				 data = new ArrayList<HashMap<String,String>>();
				 id_data = new ArrayList<String>();	
				 type = new ArrayList<String>();	
				
				((CalendarAdapter) parent.getAdapter()).setSelected(v);
				// dayString is indexed by grid position and holds dates like "2012-12-02".
				String selectedGridDate = CalendarAdapter.dayString.get(position);
				
				String[] separatedTime = selectedGridDate.split("-");
				 
				String gridvalueString = separatedTime[2].replaceFirst("^0*","");// taking last part of date. ie; 2 from 2012-12-02.
				int gridvalue = Integer.parseInt(gridvalueString); 
				
				// The first grid row can show the previous month's last days, and the last cells
				// the next month's first days. For example, day 30 at position 2 switches back a
				// month, and day 3 at position 35 switches forward.
				if ((gridvalue > 10) && (position < 8)) {
					setPreviousMonth(); 
					refreshCalendar();
				} else if ((gridvalue < 7) && (position > 28)) {
					setNextMonth();
					refreshCalendar();
				}	

				((CalendarAdapter) parent.getAdapter()).setSelected(v);

				// The Utility value lists are read by the same index i, so they must stay aligned.
				// Each entry whose date equals the tapped date adds one row, so two entries on the
				// same date give two rows.
				for (int i = 0; i < Utility.valueDate.size(); i++) {
					if (Utility.valueDate.get(i).equals(selectedGridDate)){
						
						id_data.add(Utility.valueID.get(i));
						type.add(Utility.valueObjType.get(i));
						
						String strId_data = Utility.valueID.get(i);
						String strTime = Utility.valueStartTime2.get(i);
						String strDesc = Utility.valueName.get(i);
						String strType = Utility.valueObjType.get(i);
						
						HashMap<String, String> map = new HashMap<String, String>();
						
						map.put("strId_data", strId_data);
						map.put("strTime", strTime);
						map.put("strDesc", strDesc);
						map.put("strType", strType);
					    
					    data.add(map);
					
						Log.d("check loop ", String.valueOf(time)+"/"+String.valueOf(desc)+"/"+String.valueOf(id_data)+"/"+String.valueOf(type));	
					
						
					}
				}
				Log.d("data", ""+String.valueOf(data));
				
				
				
				// Only strTime and strDesc are shown, bound to txt_time and txt_name.
				ListAdapter mAdapter = new SimpleAdapter(getApplicationContext(), data, R.layout.part_listcalendar, new String[] { "strTime", "strDesc" }, new int[] { R.id.txt_time, R.id.txt_name });

		        lvData.setAdapter(mAdapter);
		        lvData.setOnItemClickListener(new OnItemClickListener() {
		             
		            @Override
		            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {// click item to go activity page 
		                 
		            	// The list position matches the index in type and id_data because rows
		            	// were added in the same loop order. Types other than "activity" and
		            	// "study" do nothing.
		            	if(type.get(position).equals("activity")){
		            		String id_data2 = id_data.get(position);
			                Log.e("Activity Id : ", id_data2);
			                // Looks up the full activity record by the stored token and the entry
			                // id, then passes it as the extra "obj_activity".
			                ac_data = ac_dao.getActivityById(user_token, id_data2);
			                Intent activities = new Intent(CalendarActivity.this, ActivitiesSpotActivity.class);
			                activities.putExtra("obj_activity", ac_data);
			                startActivity(activities);
		            	}else if(type.get(position).equals("study")){
		            		String id_data2 = id_data.get(position);
			                Log.e("Study Id : ", id_data2);
			                // Looks up the group by id, without a token, and passes it as the
			                // extra "obj_group".
			                gp_data = gp_dao.getDataByGPID(id_data2);
			                Intent study = new Intent(CalendarActivity.this, StudyActivity.class);
			                study.putExtra("obj_group", gp_data);
			                startActivity(study);
		            	}
		            }
		        });
	  
				desc = null;
 
			}
		});
	}
	
	/**
	 * Sets the title bar text and hides the settings and notification buttons. It also caches
	 * title and lvData, which the day-tap handler needs.
	 */
	public void initWidget(){
		tv_titlebar = (TextView) findViewById(R.id.custom_title_txt);
		but_profile_setting = (ImageButton) findViewById(R.id.butaction_setting);
		but_notification = (ImageButton) findViewById(R.id.butaction_notifications);
		progress = (ProgressBar) findViewById(R.id.progressBar1);
		
		tv_titlebar.setText("Calendar");
		but_notification.setVisibility(View.GONE);
		but_profile_setting.setVisibility(View.GONE);
		
		title = (TextView) findViewById(R.id.title);
		
		lvData = (ListView) findViewById(R.id.listViewData);
	}
	
	public void initObject(){
		tiny = new TinyDB(getApplicationContext());
		conn = new ConnectionDetector(getApplicationContext());
		ac_dao = new ActivityDAO(getApplicationContext());
		gp_dao = new GroupDAO(getApplicationContext());
		prefer = new SharedPreferencesHelper(getApplicationContext());
		// The stored "token" preference is used later for activity lookups.
		user_token = prefer.LoadSharedPreference("token");
	}
 
	protected void setNextMonth() {
		// MONTH is 0-based, so December is 11, the actual maximum. That case moves to January 1 of
		// the next year instead of adding a month.
		if (month.get(GregorianCalendar.MONTH) == month.getActualMaximum(GregorianCalendar.MONTH)) {
			month.set((month.get(GregorianCalendar.YEAR) + 1),month.getActualMinimum(GregorianCalendar.MONTH), 1);
			 getYear=month.get(GregorianCalendar.YEAR);
			 getMonth=month.getActualMinimum(GregorianCalendar.MONTH+1);
			 
			 Log.d("nextMonth1", String.valueOf(getYear)+"-"+String.valueOf(getMonth));
		} else {
			// Adding a month keeps the day of month where it fits and clamps it otherwise (the 31st
			// becomes the 30th), so a short month is not skipped; only the December case resets the
			// day to 1.
			month.add(GregorianCalendar.MONTH, 1);
			 // Converts the 0-based MONTH to a 1-based number, e.g. 4 becomes 5 for May.
			 getMonth= month.get(GregorianCalendar.MONTH)+1;
			 Log.d("nextMonth2", String.valueOf(getYear)+"-"+String.valueOf(getMonth));
		}
	 
	}
	 
	protected void setPreviousMonth() {
		// January (0) wraps to December 1 of the previous year, and getMonth becomes 12.
		if (month.get(GregorianCalendar.MONTH) == month
				.getActualMinimum(GregorianCalendar.MONTH)) {
			month.set((month.get(GregorianCalendar.YEAR) - 1),month.getActualMaximum(GregorianCalendar.MONTH), 1);
			getYear=month.get(GregorianCalendar.YEAR);
			 getMonth=month.getActualMaximum(GregorianCalendar.MONTH)+1;
			 
			 Log.d("previousMonth1", String.valueOf(getYear)+"-"+String.valueOf(getMonth));
		} else {
			// Subtracting a month clamps the day, so March 31 becomes February 28 or 29.
			month.add(GregorianCalendar.MONTH, -1);
			 getMonth = month.get(GregorianCalendar.MONTH)+1 ;
			 Log.d("previousMonth2", String.valueOf(getYear)+"-"+String.valueOf(getMonth));
		}
 
	}

	/**
	 * Starts DownloadAsync with the ymdMin/ymdMax left by the last calendarUpdater run. It then
	 * rebuilds the day cells with refreshDays before the posted updater refills items and dots.
	 */
	public void refreshCalendar() {
		TextView title = (TextView) findViewById(R.id.title);

		new DownloadAsync().execute(ymdMin, ymdMax);
		adapter.refreshDays();
		adapter.notifyDataSetChanged();	
		handler.post(calendarUpdater); // generate calendar items
		title.setText(android.text.format.DateFormat.format("MMMM yyyy", month));
	}
 
	/**
	 * Runs on the main thread through handler.post. Each run rebuilds the range, loads the data
	 * and pushes the items and dots into the adapter.
	 */
	public Runnable calendarUpdater = new Runnable() {

		@Override
		public void run() {
			
			// Clearing first keeps the previous month's dates from piling up in the adapter.
			items.clear();			
			dot.clear();
			
			// The loaders leave these null when offline with nothing cached.
			if(arrSparCalendarData != null) arrSparCalendarData.clear();
			if(arrDot != null) arrDot.clear();
			
			
			int maxDayOfMonth = month.getActualMaximum(GregorianCalendar.DAY_OF_MONTH);
			int minDayOfMonth = month.getActualMinimum(GregorianCalendar.DAY_OF_MONTH);
			
			Date date = month.getTime();
			SimpleDateFormat sdf_year = new SimpleDateFormat("yyyy");
			SimpleDateFormat sdf_month = new SimpleDateFormat("MM");
			
			String year = sdf_year.format(date);
			// This local String shadows the calendar field `month` for the rest of run(), so from
			// here on `month` means the "MM" text.
			String month = sdf_month.format(date);
			
			ymdMin = year+"-"+month+"-"+minDayOfMonth;
			ymdMax = year+"-"+month+"-"+maxDayOfMonth;
			
			Log.d("YMD", String.valueOf(ymdMin)+"/"+String.valueOf(ymdMax));
			
			Log.d("getMonth","YearMONTH : "+String.valueOf(getYear)+"-"+String.valueOf(getMonth));

			getCalendarData();
			getDotData();		
			
			DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
			Log.d("=====Date ARRAY====", Utility.startDates.toString());
			// One pass per entry in Utility.valueDate. items receives the entry dates themselves,
			// while itemvalue from itemmonth is only logged.
			for (int i = 0; i < Utility.valueDate.size(); i++) {
				String itemvalue;
				
				itemvalue = df.format(itemmonth.getTime());
				itemmonth.add(GregorianCalendar.DATE, 1);

				Log.d("ITEM_month", String.valueOf(itemvalue));
				items.add(Utility.valueDate.get(i).toString());			
			}
			
			// Each dot date is copied as text for the adapter's markers.
			for (int j = 0; j < Utility.dotDate.size(); j++) {
				itemmonth.add(GregorianCalendar.DATE, 1);
				
				dot.add(Utility.dotDate.get(j).toString());			
			}
			
			// Items and dots are both set before the single notifyDataSetChanged that redraws the
			// grid.
			adapter.setItems(items);
			
			Log.d("Dot", ""+dot);
			adapter.setDotActivity(dot);
			
			adapter.notifyDataSetChanged();
			
		}


	};

	/**
	 * When online, fetches entries for ymdMin to ymdMax and caches a non-null result under
	 * "LISTDATA". When the fetch gives null or the device is offline, it falls back to that cache,
	 * and null remains only if neither exists.
	 */
	public void getCalendarData() {
		if (conn.isConnectingToInternet()) {
			arrSparCalendarData = Utility.readDataCalendar(ymdMin, ymdMax);
			if (arrSparCalendarData != null)
				tiny.putList("LISTDATA", arrSparCalendarData);
			else {
				if (tiny.getList("LISTDATA") != null)
					arrSparCalendarData = tiny.getList("LISTDATA");
				else
					arrSparCalendarData = null;
			}
		} else {
			if (tiny.getList("LISTDATA") != null)
				arrSparCalendarData = tiny.getList("LISTDATA");
			else
				arrSparCalendarData = null;
		}

	}
	
	/**
	 * Same fetch-then-cache pattern as getCalendarData, for the dot dates under the key "LISTDOT".
	 */
	public void getDotData() {
		if (conn.isConnectingToInternet()) {
			arrDot = Utility.readDataDot(ymdMin, ymdMax);
			if (arrDot != null)
				tiny.putList("LISTDOT", arrDot);
			else {
				if (tiny.getList("LISTDOT") != null)
					arrDot = tiny.getList("LISTDOT");
				else
					arrDot = null;
			}
		} else {
			if (tiny.getList("LISTDOT") != null)
				arrDot = tiny.getList("LISTDOT");
			else
				arrDot = null;
		}

	}
	
	/**
	 * Shows the progress bar on the main thread, runs getDotData on a background thread and hides
	 * the bar afterwards. The passed range is not read; getDotData uses the fields ymdMin and
	 * ymdMax.
	 */
	public class DownloadAsync extends AsyncTask<String, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progress.setVisibility(View.VISIBLE);
		}

		@Override
		protected Void doInBackground(String... params) {
			getDotData();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			progress.setVisibility(View.GONE);
		}

	}

}
