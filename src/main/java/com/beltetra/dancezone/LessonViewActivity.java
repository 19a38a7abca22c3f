/*
 * Lists the chapters of one lesson and opens LessonVideoActivity for a tapped chapter. The lesson
 * arrives serialized in the launching intent, and getBundle takes its id for loading and its name
 * and colour for the title bar. ChapterAsyncTask then fills the shared chapter_arr field and binds
 * it in onPostExecute. When online it fetches from the server and passes each chapter to the local
 * store; otherwise it reads the local store. The click listener reads chapters back through that
 * adapter and forwards each one as the "obj_chapter" extra that LessonVideoActivity reads.
 */
package com.beltetra.dancezone;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beltetra.controller.LessonViewAdapter;
import com.beltetra.dao.ChapterDAO;
import com.beltetra.db.P2ChapterDataDB;
import com.beltetra.helper.ConnectionDetector;
import com.beltetra.model.P2ChapterData;
import com.beltetra.model.P2LessonData;

import java.util.ArrayList;
import java.util.List;

public class LessonViewActivity extends Activity {

	// TitleBar
	private ImageButton but_notifications;
	private ImageButton but_profile_setting;
	private TextView tv_titlebar;

	private LessonViewAdapter ch_adt;
	private ChapterDAO chapter;
	private P2ChapterDataDB chapter_db;

	private ConnectionDetector conn;

	private ListView ch_list;
	private P2LessonData mlesson;

	private String ls_id;
	private String ls_name;
	private RelativeLayout titlebar;

	/**
	 * Written in doInBackground and read in onPostExecute; null leaves the list without an
	 * adapter.
	 */
	private List<P2ChapterData> chapter_arr = new ArrayList<P2ChapterData>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		overridePendingTransition(R.animator.fadein, R.animator.fadeout);
		setContentView(R.layout.activity_lesson_view);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.part_titlebar);

		this.initWidget();
		this.initObject();
		// getBundle writes into tv_titlebar and titlebar, so initWidget must run first; the ls_id
		// it sets is what the task below loads.
		this.getBundle();

		ChapterAsyncTask task = new ChapterAsyncTask();
		task.execute();

		// The list has no adapter until onPostExecute binds one, so item clicks can only arrive
		// once chapters are shown.
		ch_list.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int pos,
					long id) {
				final P2ChapterData obj = (P2ChapterData) parent.getAdapter()
						.getItem(pos);
				if (obj != null) {
					Intent intent = new Intent(LessonViewActivity.this,
							LessonVideoActivity.class);
					// P2ChapterData goes as a Serializable extra under the key that
					// LessonVideoActivity reads back in its getBundle.
					intent.putExtra("obj_chapter", obj);
					startActivity(intent);

				} else {
					Log.e("Object Item : ", "Is Null");
				}

			}

		});

	}

	public void initWidget() {
		titlebar = (RelativeLayout) findViewById(R.id.layout_titlebar);
		ch_list = (ListView) findViewById(R.id.list_chapter);
		tv_titlebar = (TextView) findViewById(R.id.custom_title_txt);
		but_profile_setting = (ImageButton) findViewById(R.id.butaction_setting);
		but_notifications = (ImageButton) findViewById(R.id.butaction_notifications);

		but_profile_setting.setVisibility(View.GONE);
		but_notifications.setVisibility(View.GONE);

	}

	public void initObject() {
		chapter = new ChapterDAO(getApplicationContext());
		chapter_db = new P2ChapterDataDB(getApplicationContext());
		conn = new ConnectionDetector(getApplicationContext());
	}

	public void getBundle() {
		// Precondition: the intent must carry a P2LessonData under "obj_lesson", and its colour
		// must be a string Color.parseColor accepts, such as "#RRGGBB"; otherwise parseColor
		// throws IllegalArgumentException.
		this.mlesson = (P2LessonData) this.getIntent().getExtras()
				.getSerializable("obj_lesson");

		ls_id = mlesson.getId();

		tv_titlebar.setText(mlesson.getName());
		titlebar.setBackgroundColor(Color.parseColor(mlesson.getColor()));

	}

	private class ChapterAsyncTask extends AsyncTask<String, Void, Void> {
		ProgressDialog pg;

		@Override
		protected void onPreExecute() {
			pg = new ProgressDialog(LessonViewActivity.this);
			pg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pg.setMessage("Loading...");
			pg.setIndeterminate(false);
			pg.setCancelable(false);
			pg.show();
		}

		@Override
		protected Void doInBackground(String... params) {

			if (conn.isConnectingToInternet()) {

				// Chapters are fetched by lesson id alone; a null result triggers the same
				// local-store fallback used offline.
				chapter_arr = chapter.getChapterDataAll(ls_id);
				if (chapter_arr != null) {
					for (int i = 0; i < chapter_arr.size(); i++) {
						chapter_db.addData(chapter_arr.get(i));
					}
				} else {
					// Any row in the table enables the fallback, which then reads only the rows
					// for ls_id.
					if (chapter_db.getLength() > 0) {
						chapter_arr = chapter_db.getData(ls_id);
					} else {
						chapter_arr = null;
					}
				}

			} else {
				if (chapter_db.getLength() > 0) {
					chapter_arr = chapter_db.getData(ls_id);
				} else {
					chapter_arr = null;
				}
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Dismissed first so the spinner always closes, even when no data came back.
			pg.dismiss();

			if (chapter_arr != null) {
				ch_adt = new LessonViewAdapter(getApplicationContext(),
						R.layout.inpart_lessonbox, chapter_arr);

				ch_list.setAdapter(ch_adt);
				ch_adt.setNotifyOnChange(true);
			}
		}

	}

}
