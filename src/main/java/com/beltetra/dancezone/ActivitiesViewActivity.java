/*
 * Lists the activities of the current month and opens the detail screen for the one tapped.
 * onCreate builds the first and last day of the month as text and hands them to a background task.
 * That task loads calendar entries from the server when online or from offline storage otherwise,
 * merges their activities into one list and binds it to the list view. The task's progress dialog
 * is also kept in a field so that onDestroy can close it. A tap passes the chosen activity,
 * serialized, to ActivitiesSpotActivity.
 */
package com.beltetra.dancezone;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.beltetra.controller.ActivitiesViewAdapter;
import com.beltetra.dao.CalendarDAO;
import com.beltetra.db.P2ActivitiesDataDB;
import com.beltetra.helper.ConnectionDetector;
import com.beltetra.model.P2Activity;
import com.beltetra.model.P2ActivityData;
import com.beltetra.model.P2CalendarData;

import hirondelle.date4j.DateTime;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class ActivitiesViewActivity extends Activity implements OnItemClickListener {
	private TextView tv_titlebar;
	private ImageButton but_profile_setting, but_notification;
	/**
	 * Holds the current moment; all month values below come from it.
	 */
	public GregorianCalendar month;
	private ConnectionDetector conn;
	private List<P2CalendarData> cal_arr = new ArrayList<P2CalendarData>();
	private List<P2ActivityData> ac_arr = new ArrayList<P2ActivityData>();

	private CalendarDAO calendar_dao;
	private P2ActivitiesDataDB ac_db;
	private String start, end;
	private TextView txt_month;
	private ProgressDialog dialog;
	
	private ListView ac_list;
	
	private ActivitiesViewAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_activities_view);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.part_titlebar);
		tv_titlebar = (TextView) findViewById(R.id.custom_title_txt);
		but_profile_setting = (ImageButton) findViewById(R.id.butaction_setting);
		but_notification = (ImageButton) findViewById(R.id.butaction_notifications);
		tv_titlebar.setText("Activities");
		but_notification.setVisibility(View.GONE);
		but_profile_setting.setVisibility(View.GONE);

		txt_month = (TextView) findViewById(R.id.txt_month);
		
		ac_list = (ListView) findViewById(R.id.list_activities);
		
		conn = new ConnectionDetector(getApplicationContext());

		ac_db = new P2ActivitiesDataDB(getApplicationContext());
		calendar_dao = new CalendarDAO(getApplicationContext());

		month = (GregorianCalendar) GregorianCalendar.getInstance();
		// The number of days in the current month, such as 30 for April or 29 for a leap-year
		// February; the minimum is always 1.
		int calMaximum = month.getActualMaximum(Calendar.DAY_OF_MONTH);
		int calMinimum = month.getActualMinimum(Calendar.DAY_OF_MONTH);

		Date dateCurrent = month.getTime();
		// get Year Month
		SimpleDateFormat formatYear = new SimpleDateFormat("yyyy");
		SimpleDateFormat formatMonth = new SimpleDateFormat("MM");
		SimpleDateFormat formatMonthFull = new SimpleDateFormat("MMMM");

		String year = formatYear.format(dateCurrent);
		String monthOfYear = formatMonth.format(dateCurrent);
		String monthFull = formatMonthFull.format(dateCurrent);

		// The month is zero-padded but the day is not, so for September this gives year-09-1 and
		// year-09-30.
		String ymdMin = year + "-" + monthOfYear + "-" + calMinimum;
		String ymdMax = year + "-" + monthOfYear + "-" + calMaximum;

		// start and end are the first and last instant of the month of these fixed timestamps; the
		// load below is given ymdMin and ymdMax instead.
		DateTime dmin = new DateTime("2014-08-20 23:28:25");
		DateTime dmax = new DateTime("2014-08-20 23:58:59");

		start = dmin.getStartOfMonth().format("YYYY-MM-DD hh:mm:ss");
		end = dmax.getEndOfMonth().format("YYYY-MM-DD hh:mm:ss");

		txt_month.setText(monthFull);
		
		// Runs once per creation; the two strings arrive in doInBackground as params[0] and
		// params[1].
		LoadDataAsyncTask task = new LoadDataAsyncTask();
		task.execute(ymdMin,ymdMax);
		
		ac_list.setOnItemClickListener(this);
		
		

	}
	
	/**
	 * Results go through the fields cal_arr and ac_arr, written in doInBackground and read in
	 * onPostExecute on the main thread.
	 */
	private class LoadDataAsyncTask extends AsyncTask<String, Void,Void>{

		ProgressDialog pg;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pg = new ProgressDialog(ActivitiesViewActivity.this);
			pg.setMessage("Loading....");
			pg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pg.setIndeterminate(false);
			pg.setCancelable(false);
			pg.show();
			dialog = pg;
			
		}
		@Override
		protected Void doInBackground(String... params) {
			
			if(conn.isConnectingToInternet()){
				// Only the online path uses the date range; the offline call takes no range.
				cal_arr = calendar_dao.getData(params[0], params[1]);
				
			}else{
				cal_arr = calendar_dao.getDataOffline();
			}
			
			// A null list from either source leaves ac_arr null, so onPostExecute builds no
			// adapter and the list stays empty.
			if(cal_arr != null){
				// Gathers the activities of every calendar entry of the month.
				ac_arr = new ArrayList<P2ActivityData>();
				for(int i = 0; i < cal_arr.size(); i++ ){
					P2Activity ac_obj = cal_arr.get(i).getActivities();
					// Calendar entries without activities or without data add nothing.
					if(ac_obj != null && ac_obj.getData() != null){
						ac_arr.addAll(ac_obj.getData());
					}				
					
				}
			}else{
				ac_arr = null;
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// The dialog cannot be cancelled, so it stays up until the load ends here, or the
			// screen is destroyed.
			pg.dismiss();
			if(ac_arr != null){
				// Each load builds a new adapter over the merged list.
				adapter = new ActivitiesViewAdapter(ActivitiesViewActivity.this, R.layout.activity_activities_view, ac_arr);
				ac_list.setAdapter(adapter);
				adapter.setNotifyOnChange(true);
			}
			
		}
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A load still running would leave its dialog on the closed window.
		if(dialog != null) dialog.dismiss();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		
		// The item comes from the adapter, so it is one of the objects gathered by the task.
		P2ActivityData obj = (P2ActivityData) parent.getAdapter().getItem(pos);
		if(obj != null){
			Intent act_spot = new Intent(ActivitiesViewActivity.this, ActivitiesSpotActivity.class);
			// The key must match the one ActivitiesSpotActivity reads in getBundle.
			act_spot.putExtra("obj_activity", obj);
			startActivity(act_spot);
			
		}else{
			// A null item only logs an error and opens nothing.
			Log.e(P2ActivityData.class.getSimpleName(), "Null Object Selected");
		}
		
	}

}
