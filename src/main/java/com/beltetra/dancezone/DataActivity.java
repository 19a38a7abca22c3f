/*
 * Loads the app's content before the main page opens. onCreate reads the saved "token" preference.
 * When online, a background task pulls feeds, news, showcase, lesson, join-us and class data
 * through the DAO objects and writes changed results into the local tables, then starts
 * MainPageActivity marked "Online". When offline, setOfflineMode checks for stored feeds, news,
 * showcase, lesson and join-us data and starts MainPageActivity marked "Offline" only if all five
 * are present. initObject must run first, because the later steps use the helpers, DAOs and tables
 * it creates.
 */
package com.beltetra.dancezone;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.widget.Toast;

import com.beltetra.dao.CalendarDAO;
import com.beltetra.dao.ClassDAO;
import com.beltetra.dao.FeedsDAO;
import com.beltetra.dao.JoinUsDAO;
import com.beltetra.dao.LessonDAO;
import com.beltetra.dao.NewsDao;
import com.beltetra.dao.ShowcaseDAO;
import com.beltetra.db.P2ActivitiesDataDB;
import com.beltetra.db.P2ClassDataDB;
import com.beltetra.db.P2FeedsDataDB;
import com.beltetra.db.P2JoinUsDataDB;
import com.beltetra.db.P2LessonDataDB;
import com.beltetra.db.P2NewsDataDB;
import com.beltetra.db.P2ShowcaseDataDB;
import com.beltetra.db.P2StudyDataDB;
import com.beltetra.helper.ConnectionDetector;
import com.beltetra.helper.ServicesHandler;
import com.beltetra.helper.SharedPreferencesHelper;
import com.beltetra.model.P2ActivityData;
import com.beltetra.model.P2CalendarData;
import com.beltetra.model.P2ClassData;
import com.beltetra.model.P2FeedsData;
import com.beltetra.model.P2JoinUsData;
import com.beltetra.model.P2LessonData;
import com.beltetra.model.P2NewsData;
import com.beltetra.model.P2PushObject;
import com.beltetra.model.P2ShowcaseData;
import com.beltetra.model.P2StudiesData;

import hirondelle.date4j.DateTime;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

public class DataActivity extends Activity {
	/**
	 * Hold the latest DAO results. Each fetch method replaces its list with whatever the DAO
	 * returns, which may be null.
	 */
	private List<P2FeedsData> feeds_arr=new ArrayList<P2FeedsData>();
	private List<P2NewsData> news_arr=new ArrayList<P2NewsData>();
	private List<P2ShowcaseData> showcase_arr=new ArrayList<P2ShowcaseData>();
	private List<P2LessonData> lesson_arr=new ArrayList<P2LessonData>();
	private List<P2ClassData> cls_arr=new ArrayList<P2ClassData>();
	private List<P2CalendarData> cal_arr=new ArrayList<P2CalendarData>();
	private List<P2ActivityData> ac_arr=new ArrayList<P2ActivityData>();
	private List<P2StudiesData> stu_arr=new ArrayList<P2StudiesData>();

	private P2JoinUsData joinus_obj=new P2JoinUsData();
	
	private FeedsDAO feedsdao;
	private NewsDao newsdao;
	private ShowcaseDAO showcasedao;
	private LessonDAO lessondao;
	private JoinUsDAO joinusdao;
	private ClassDAO classdao;
	private CalendarDAO calendar_dao;

	private SharedPreferencesHelper prefer;
	private ServicesHandler svhandler;
	/**
	 * Created in initObject and replaced in the task's onPreExecute; onPostExecute and onCancelled
	 * dismiss whichever instance is current at that point.
	 */
	private ProgressDialog dialog;
	/**
	 * Set from the preference in onCreate, then set again from the task's first parameter in
	 * doInBackground.
	 */
	private String user_token;
	private ConnectionDetector conn;
	
	private P2FeedsDataDB feeds_db;
	private P2NewsDataDB news_db;
	private P2ShowcaseDataDB showcase_db;
	private P2LessonDataDB lesson_db;
	private P2JoinUsDataDB joinus_db;
	private P2ClassDataDB class_db;
	private P2ActivitiesDataDB ac_db;
	private P2StudyDataDB stu_db;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features have to be requested before setContentView; Android rejects a request
		// made after content is added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.overridePendingTransition(R.animator.fadein, R.animator.fadeout);
		this.setContentView(R.layout.activity_data);
		
		initObject();
		// With no token nothing is fetched and no page is opened: the activity only logs and stays
		// on screen.
		if ( prefer.LoadSharedPreference("token")!=null)
		{
			user_token=prefer.LoadSharedPreference("token");
			// When connected, the fetches run on the AsyncTask's worker thread. When not
			// connected, the stored tables decide whether the app can still open.
			if (conn.isConnectingToInternet()) {
				gettheringAsyncTask task=new gettheringAsyncTask();
				task.execute(user_token);
			}else{

				Toast.makeText(DataActivity.this, "No Internet connection...!", Toast.LENGTH_SHORT).show();
				setOfflineMode();
			}
		}else{
			Log.i(DataActivity.class.getSimpleName(), "Null Token");
		}
	}
	/**
	 * The checks are nested, so the first missing table ends the chain with an error toast. Only a
	 * missing feeds table also closes this activity; a missing news, showcase, lesson or join-us
	 * table leaves the user here after the toast.
	 */
	public void setOfflineMode(){
		if (feeds_db.chkFeeds()) {
			if (news_db.chkNews()) {
				if (showcase_db.chkShowcase()) {
					if (lesson_db.chkLesson()) {
						if (joinus_db.chkJoinUs()) {
							Intent intent=new Intent(DataActivity.this,MainPageActivity.class);
							intent.putExtra(DataActivity.class.getSimpleName(), "Offline");
							startActivity(intent);
							finish();
						}else{
							Toast.makeText(DataActivity.this, "ERROR : Not Available for data...!", Toast.LENGTH_SHORT).show();	
						}
					}else{
						Toast.makeText(DataActivity.this, "ERROR : Not Available for data...!", Toast.LENGTH_SHORT).show();	
					}
				}else{
					Toast.makeText(DataActivity.this, "ERROR : Not Available for data...!", Toast.LENGTH_SHORT).show();	
				}
			}else{
				Toast.makeText(DataActivity.this, "ERROR : Not Available for data...!", Toast.LENGTH_SHORT).show();	
			}
		}else{
			Toast.makeText(DataActivity.this, "ERROR : Not Available for data...!", Toast.LENGTH_SHORT).show();
			finish();
		}
	}
	/**
	 * Must run before any fetch or offline check, because those use these fields without null
	 * checks.
	 */
	public void initObject(){
		conn=new ConnectionDetector(DataActivity.this);
		prefer=new SharedPreferencesHelper(DataActivity.this);
		dialog=new ProgressDialog(DataActivity.this);
		svhandler=new ServicesHandler();
		feedsdao=new FeedsDAO(DataActivity.this);
		newsdao=new NewsDao(DataActivity.this);
		showcasedao=new ShowcaseDAO(DataActivity.this);
		lessondao=new LessonDAO(DataActivity.this);
		joinusdao=new JoinUsDAO(DataActivity.this);
		classdao=new ClassDAO(DataActivity.this);
		calendar_dao=new CalendarDAO(DataActivity.this);
		
		
		feeds_db=new P2FeedsDataDB(this);
		news_db=new P2NewsDataDB(this);
		showcase_db=new P2ShowcaseDataDB(this);
		lesson_db=new P2LessonDataDB(this);
		joinus_db=new P2JoinUsDataDB(this);
		class_db=new P2ClassDataDB(this);
		
		ac_db=new P2ActivitiesDataDB(this);
		stu_db=new P2StudyDataDB(this);
	}
	/**
	 * Writes only when the fetched count differs from the stored count. For example, 10 fetched
	 * with 10 stored is skipped as unchanged, while 12 fetched with 10 stored passes all 12 rows
	 * to addData, not just the 2 extra ones. A null or empty result is logged as an error and the
	 * table is left alone.
	 */
	public void getFeedsData(String user_token){
		feeds_arr=feedsdao.getFeedsAllData(user_token);
		if (feeds_arr!=null&&feeds_arr.size()>0) {
			if (feeds_arr.size()!=feeds_db.getLength()) {
				
				for (int i = 0; i < feeds_arr.size(); i++) {
					P2FeedsData feeds=feeds_arr.get(i);
					feeds_db.addData(feeds);
				}
			}else{
				Log.i(P2FeedsData.class.getSimpleName(), "Skipped..!");

			}
		}else{
			Log.e(P2FeedsData.class.getSimpleName(), "ERR : Null feeds_arr");
		}

	}
	/**
	 * Applies the same count comparison as getFeedsData to the news result and the news table.
	 */
	public void getNewsData(String user_token){
		news_arr=newsdao.getData(user_token);
		if (news_arr!=null&&news_arr.size()>0) {

			if (news_arr.size()!=news_db.getLength()) {
				for (int i = 0; i <news_arr.size(); i++) {
					P2NewsData news=news_arr.get(i);
					news_db.addData(news);

				}
			}else{
				Log.i(P2NewsData.class.getSimpleName(), "Skipped..!");
			}

		}else{
			Log.e(P2NewsData.class.getSimpleName(), "ERR : Null feeds_arr");
		}
	}
	/**
	 * Uses the same count rule as getFeedsData, but a null or empty showcase result is ignored
	 * without logging.
	 */
	public void getShowcaseData(String user_token){
		showcase_arr=showcasedao.getShowcaseAllData(user_token);
		if (showcase_arr!=null&&showcase_arr.size()>0) {
			if (showcase_arr.size()!=showcase_db.getLength()) {
				for (int i = 0; i < showcase_arr.size(); i++) {
					P2ShowcaseData showcase=showcase_arr.get(i);
					showcase_db.addData(showcase);
				}

			}else{

				Log.i(P2ShowcaseData.class.getSimpleName(), "Skipped..!");
			}

		}
	}
	/**
	 * Lesson data is fetched without the token and written under the same count rule.
	 */
	public void getLessonData(){
		lesson_arr=lessondao.getLessonDataAll();
		if (lesson_arr!=null&&lesson_arr.size()>0) {
			if (lesson_arr.size()!=lesson_db.getLength()) {
				for (int i = 0; i < lesson_arr.size(); i++) {
					P2LessonData lesson=lesson_arr.get(i);
					lesson_db.addData(lesson);
				}
			}else{
				Log.i(P2LessonData.class.getSimpleName(), "Skipped..!");
			}
		}
	}
	/**
	 * Join-us data is a single object, so presence decides instead of a count: it is written only
	 * when chkJoinUs reports nothing stored, and this method never refreshes a stored copy.
	 */
	public void getJoinUsData(){
		joinus_obj=joinusdao.getJoinUsData();
		if (joinus_obj!=null) {
			if (!joinus_db.chkJoinUs()) {
				joinus_db.addData(joinus_obj);
			}else{
				Log.i(P2JoinUsData.class.getSimpleName(), "Skipped..!");
			}
		}
	}
	/**
	 * Class data uses the same count rule. Its table is not part of the offline check in
	 * setOfflineMode.
	 */
	public void getClassData(){
		cls_arr=classdao.getData();
		if (cls_arr!=null&&cls_arr.size()>0) {

			if (class_db.getLength()!=cls_arr.size()) {
				for (int i = 0; i < cls_arr.size(); i++) {
					P2ClassData obj=cls_arr.get(i);
					class_db.addData(obj);
				}
			}else{
				Log.i(P2ClassData.class.getSimpleName(), "Skipped..!");
			}

		}
	}
	/**
	 * Fetches the current month's calendar entries into cal_arr; no table is written here.
	 */
	public void getCalendar(){
		
		// Both ends come from today, so the range is the current whole month.
		// For example, 2014-08-20 gives 2014-08-01 to 2014-08-31.
		DateTime dmin=DateTime.now(TimeZone.getDefault());
		DateTime dmax=DateTime.now(TimeZone.getDefault());

		// The pattern uses date4j tokens, so uppercase YYYY and DD mean year and day here, unlike
		// in SimpleDateFormat.
		String start=dmin.getStartOfMonth().format("YYYY-MM-DD");
		String end=dmax.getEndOfMonth().format("YYYY-MM-DD");
		cal_arr=calendar_dao.getData(start, end);
	}
	/**
	 * Shows a non-cancelable spinner while the fetch methods run in the background, then moves on
	 * to the main page once they return.
	 */
	private class gettheringAsyncTask extends AsyncTask<String, Void, Void>{
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog=new ProgressDialog(DataActivity.this);
			dialog.setTitle("Check Data");
			dialog.setMessage("Loading...");
			dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			dialog.setIndeterminate(false);
			dialog.setCancelable(false);
			dialog.show();
		}
		@Override
		protected Void doInBackground(String... params) {
			// Only params[0] is read; execute passes it the token from onCreate.
			user_token=params[0];
			if (user_token!=null) {
				//reading...
				getCalendar();
				getFeedsData(user_token);
				getNewsData(user_token);
				getShowcaseData(user_token);
				getLessonData();
				getJoinUsData();
				getClassData();
			}
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// onPostExecute runs on the UI thread, so it can dismiss the dialog and start the next
			// activity.
			dialog.dismiss();

			// The page opens as Online even when some fetches returned nothing.
			Intent intent=new Intent(DataActivity.this,MainPageActivity.class);
			// getIntent() is the intent that launched this activity. A P2PushObject stored under
			// "obj_push" is passed on unchanged to the main page.
			Bundle extra=getIntent().getExtras();
			if (extra!=null) {
				P2PushObject push_obj=(P2PushObject)extra.getSerializable("obj_push");
				if (push_obj!=null) {
					intent.putExtra("obj_push", push_obj);
				}
			}
			intent.putExtra(DataActivity.class.getSimpleName(), "Online");
			startActivity(intent);
			finish();

		}
		@Override
		protected void onCancelled(Void result) {
			super.onCancelled(result);
			if (dialog!=null) {
				dialog.dismiss();
			}
			Toast.makeText(DataActivity.this, "Network unstable, Please try again...!", Toast.LENGTH_SHORT).show();
			finish();
		}
	}
}
