/*
 * Pulls remote content through the DAO classes and writes it into the matching local P2*DataDB
 * tables, with one fetch method per section. Each fetch method returns false only when its DAO
 * hands back null. All sections share one sync rule: when the fetched list size equals the table's
 * row count the write is skipped, otherwise every fetched item is passed to the table's add
 * method. Every DAO and table is created once in the constructor from the same Context and reused
 * by all calls. checkAllData and setOfflineMode only combine the tables' chk checks.
 */
package com.beltetra.controller;

import android.content.Context;
import android.util.Log;

import com.beltetra.dao.ActivityDAO;
import com.beltetra.dao.CalendarDAO;
import com.beltetra.dao.ClassDAO;
import com.beltetra.dao.FeedsDAO;
import com.beltetra.dao.JoinUsDAO;
import com.beltetra.dao.LessonDAO;
import com.beltetra.dao.NewsDao;
import com.beltetra.dao.ShowcaseDAO;
import com.beltetra.dao.StudyDAO;
import com.beltetra.db.P2ActivitiesDataDB;
import com.beltetra.db.P2CalendarDataDB;
import com.beltetra.db.P2ClassDataDB;
import com.beltetra.db.P2FeedsDataDB;
import com.beltetra.db.P2JoinUsDataDB;
import com.beltetra.db.P2LessonDataDB;
import com.beltetra.db.P2NewsDataDB;
import com.beltetra.db.P2ShowcaseDataDB;
import com.beltetra.db.P2StudyDataDB;
import com.beltetra.model.P2Activity;
import com.beltetra.model.P2ActivityData;
import com.beltetra.model.P2CalendarData;
import com.beltetra.model.P2ClassData;
import com.beltetra.model.P2FeedsData;
import com.beltetra.model.P2JoinUsData;
import com.beltetra.model.P2LessonData;
import com.beltetra.model.P2NewsData;
import com.beltetra.model.P2ShowcaseData;
import com.beltetra.model.P2Studies;
import com.beltetra.model.P2StudiesData;

import hirondelle.date4j.DateTime;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

public class DataSection {

	private Context context;
	private String user_token;

	/**
	 * Each fetch overwrites its list field with the DAO result, so the field holds the last fetch,
	 * including null after a failed one.
	 */
	private List<P2FeedsData> feeds_arr = new ArrayList<P2FeedsData>();
	private List<P2NewsData> news_arr = new ArrayList<P2NewsData>();
	private List<P2ShowcaseData> showcase_arr = new ArrayList<P2ShowcaseData>();
	private List<P2LessonData> lesson_arr = new ArrayList<P2LessonData>();
	private List<P2ClassData> cls_arr = new ArrayList<P2ClassData>();
	private List<P2CalendarData> cal_arr = new ArrayList<P2CalendarData>();
	private List<P2ActivityData> ac_arr = new ArrayList<P2ActivityData>();
	private List<P2StudiesData> stu_arr = new ArrayList<P2StudiesData>();
	private P2JoinUsData joinus_obj = new P2JoinUsData();

	private FeedsDAO feeds_dao;
	private NewsDao news_dao;
	private ShowcaseDAO showcase_dao;
	private LessonDAO lesson_dao;
	private JoinUsDAO joinus_dao;
	private ClassDAO cls_dao;
	private CalendarDAO calendar_dao;
	private ActivityDAO activity_dao;
	private StudyDAO study_dao;

	private P2FeedsDataDB feeds_db;
	private P2NewsDataDB news_db;
	private P2ShowcaseDataDB showcase_db;
	private P2LessonDataDB lesson_db;
	private P2JoinUsDataDB joinus_db;
	private P2ClassDataDB cls_db;
	private P2CalendarDataDB calendar_db;
	private P2ActivitiesDataDB activity_db;
	private P2StudyDataDB study_db;

	public DataSection(Context context) {

		this.context = context;

		feeds_dao = new FeedsDAO(context);
		news_dao = new NewsDao(context);
		showcase_dao = new ShowcaseDAO(context);
		lesson_dao = new LessonDAO(context);
		joinus_dao = new JoinUsDAO(context);
		cls_dao = new ClassDAO(context);
		calendar_dao = new CalendarDAO(context);
		activity_dao = new ActivityDAO(context);
		study_dao = new StudyDAO(context);

		feeds_db = new P2FeedsDataDB(context);
		news_db = new P2NewsDataDB(context);
		showcase_db = new P2ShowcaseDataDB(context);
		lesson_db = new P2LessonDataDB(context);
		joinus_db = new P2JoinUsDataDB(context);
		cls_db = new P2ClassDataDB(context);
		calendar_db = new P2CalendarDataDB(context);
		activity_db = new P2ActivitiesDataDB(context);
		study_db = new P2StudyDataDB(context);

	}

	/**
	 * Returns true only when all six chk checks pass. Because && stops at the first false, later
	 * tables are not queried. Unlike setOfflineMode, this also requires chkClass.
	 */
	public boolean checkAllData() {

		if (feeds_db.chkFeeds() && news_db.chkNews() && showcase_db.chkShowcase()
				&& lesson_db.chkLesson() && cls_db.chkClass() && joinus_db.chkJoinUs()) {

			return true;
		}

		return false;

	}

	public boolean getFeedsData(String user_token) {

		P2FeedsData feeds;

		feeds_arr = feeds_dao.getFeedsAllData(user_token);

		if (feeds_arr != null) {

			// Sync rule: with 12 items fetched and 12 rows stored, nothing is written; with 12
			// fetched and 10 stored, all 12 are passed to addData, not just the 2 missing ones.
			if (feeds_arr.size() != feeds_db.getLength()) {

				for (int i = 0; i < feeds_arr.size(); i++) {
					feeds = feeds_arr.get(i);
					feeds_db.addData(feeds);
				}

			} else {

				Log.i(P2FeedsData.class.getSimpleName(), "Load Skipped...!");

			}

		} else {

			Log.e(P2FeedsData.class.getSimpleName(), "Null Data");
			// Only a null DAO result gives false. An empty list returns true whether or not the
			// table is empty, since the loop writes nothing.
			return false;

		}

		return true;
	}

	public boolean getNewsdata(String user_token) {

		news_arr = news_dao.getData(user_token);

		if (news_arr != null) {

			// This follows the same count-compare rule as getFeedsData: equal sizes skip the
			// write, and any difference re-adds the whole fetched list.
			if (news_arr.size() != news_db.getLength()) {
				for (int i = 0; i < news_arr.size(); i++) {
					P2NewsData news = news_arr.get(i);
					news_db.addData(news);
				}
			} else {
				Log.i(P2NewsData.class.getSimpleName(), "Load Skipped...!");
			}

		} else {
			Log.e(P2NewsData.class.getSimpleName(),
					"ERR : Null news_data");
			return false;
		}

		return true;

	}

	public boolean getActivityData(String user_token) {

		ac_arr = activity_dao.getActivityData(user_token);

		if (ac_arr != null) {

			// getCalendarData also writes activity rows, so this count compares against a table
			// that both methods fill.
			if (ac_arr.size() != activity_db.getLength()) {

				for (int i = 0; i < ac_arr.size(); i++) {

					P2ActivityData data = ac_arr.get(i);
					activity_db.AddData(data);

				}

			} else {

				Log.i(P2ActivityData.class.getSimpleName(), "Load Skipped..!");

			}

		} else {

			Log.i(P2ActivityData.class.getSimpleName(),
					"ERR : Null Activity Data");
			return false;

		}

		return true;
	}

	public boolean getShowcaseData(String user_token) {

		showcase_arr = showcase_dao.getShowcaseAllData(user_token);

		if (showcase_arr != null) {

			if (showcase_arr.size() != showcase_db.getLength()) {
				for (int i = 0; i < showcase_arr.size(); i++) {

					P2ShowcaseData showcase = showcase_arr.get(i);
					showcase_db.addData(showcase);

				}
			} else {

				Log.i(P2ShowcaseData.class.getSimpleName(), "Load Skipped...!");

			}
		} else {

			Log.e(P2ShowcaseData.class.getSimpleName(),
					"ERR Null Showcase_data");
			return false;

		}

		return true;
	}

	public boolean getLessonData() {

		lesson_arr = lesson_dao.getLessonDataAll();

		if (lesson_arr != null) {

			if (lesson_arr.size() != lesson_db.getLength()) {

				for (int i = 0; i < lesson_arr.size(); i++) {

					P2LessonData lesson = lesson_arr.get(i);

					lesson_db.addData(lesson);

				}
			} else {
				Log.i(P2LessonData.class.getSimpleName(), "Load Skipped...!");
			}

		} else {

			Log.e(P2LessonData.class.getSimpleName(),
					"ERR : Null Lesson_data");
			return false;

		}

		return true;
	}

	public boolean getJoinUsData() {

		joinus_obj = joinus_dao.getJoinUsData();

		if (joinus_obj != null) {

			// JoinUs is a single object, so instead of comparing counts, the write is skipped
			// whenever chkJoinUs already reports true.
			if (!joinus_db.chkJoinUs()) {

				joinus_db.addData(joinus_obj);

			} else {
				Log.i(P2JoinUsData.class.getSimpleName(), "Load Skipped...!");
			}
		}

		else {

			Log.e(P2JoinUsData.class.getSimpleName(),
					"ERR : Null JoinUs_data");

			return false;
		}

		return true;
	}

	public boolean getClassData() {

		// Class data is fetched without a token, and it is the one section that setOfflineMode
		// leaves out of its check.
		cls_arr = cls_dao.getData();

		if (cls_arr != null) {

			if (cls_arr.size() != cls_db.getLength()) {
				for (int i = 0; i < cls_arr.size(); i++) {
					P2ClassData mclass = cls_arr.get(i);
					cls_db.addData(mclass);

				}
			} else {
				Log.i(P2ClassData.class.getSimpleName(), "Load Skipped...!");
			}

		} else {

			Log.e(P2ClassData.class.getSimpleName(),
					"ERR : Null Class_data");
			return false;
		}

		return true;
	}

	public boolean getCalendarData() {

		// Update Calendar Data
		DateTime date_min = DateTime.now(TimeZone.getDefault());
		DateTime date_max = DateTime.now(TimeZone.getDefault());
		// Both bounds come from the current moment in the default time zone. start is the first
		// day of this month and end is its last, each formatted by date4j as year-month-day, so a
		// 30-day month requests days 1 through 30.
		String start = date_min.getStartOfMonth().format("YYYY-MM-DD");
		String end = date_max.getEndOfMonth().format("YYYY-MM-DD");

		cal_arr = calendar_dao.getData(start, end);

		if (cal_arr != null) {

			// Each calendar entry carries its own studies and activities lists. Each list is
			// synced against the whole table's count, not against the entry's share of it.
			for (int i = 0; i < cal_arr.size(); i++) {
			
				P2Studies stu_data = cal_arr.get(i).getStudies();
				P2Activity ac_data = cal_arr.get(i).getActivities();
				// This local stu_arr shadows the field of the same name, and the field is not
				// changed here.
				List<P2StudiesData> stu_arr = stu_data.getData();
				List<P2ActivityData> act_arr = ac_data.getData();

				if (act_arr != null) {

					if (act_arr.size() != activity_db.getLength()) {

						for (int j = 0; j < act_arr.size(); j++) {

							P2ActivityData activite = act_arr.get(j);

							// Null activity entries are skipped one by one; study entries get no
							// such check.
							if (activite != null) {

								activity_db.AddData(activite);

							}

						}

					} else {

						Log.i(P2ActivityData.class.getSimpleName(),
								"Load Skipped...!");

					}
				} else {

					// A null nested list is only logged, and the loop moves on to the next entry;
					// the method still returns true.
					Log.e(P2ActivityData.class.getSimpleName(),
							"ERR Null ActivityData");

				}

				if (stu_arr != null) {

					if (stu_arr.size() != study_db.getLength()) {

						for (int j = 0; j < stu_arr.size(); j++) {
							P2StudiesData study = stu_arr.get(j);
							study_db.addData(study);
						}

					} else {
						Log.i(P2StudiesData.class.getSimpleName(),
								"Load Skipped..!");
					}

				} else {

					Log.e(P2StudiesData.class.getSimpleName(),
							"ERR Null StudyData");

				}

			}

		} else {

			Log.i(P2CalendarData.class.getSimpleName(), "ERR : Null CalendarData");

			return false;
		}

		return true;

	}
	
	/**
	 * Runs the same short-circuit check as checkAllData but without chkClass, so this result does
	 * not depend on the class table.
	 */
	public boolean setOfflineMode()
	{
		if(feeds_db.chkFeeds() && news_db.chkNews() 
				&& showcase_db.chkShowcase() && lesson_db.chkLesson() 
				&& joinus_db.chkJoinUs())
		{
			return true;
		}
		
		return false;
	}

}
