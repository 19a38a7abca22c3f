/*
 * Shows the videos of one chapter in a list and sends a tapped video either to playback or to a
 * permission screen. onCreate builds the widgets and helpers, reads the chapter passed in the
 * launching intent, tints the title bar with the chapter's colour and starts VideoAsyncTask. The
 * task fills the shared video_arr field in the background. When online it fetches from the server
 * and hands each fetched item to the local store; otherwise it reads the local store.
 * onPostExecute then binds the list. onItemClick reads items back through the adapter bound there.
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

import com.beltetra.controller.LessonVideoAdapter;
import com.beltetra.dao.VideoDAO;
import com.beltetra.db.P2VideoDataDB;
import com.beltetra.helper.ConnectionDetector;
import com.beltetra.helper.SharedPreferencesHelper;
import com.beltetra.model.P2ChapterData;
import com.beltetra.model.P2VideoData;

import java.util.ArrayList;
import java.util.List;

public class LessonVideoActivity extends Activity implements
		OnItemClickListener {

	// TitleBar
	private ImageButton but_notifications;
	private ImageButton but_profile_setting;
	private TextView tv_titlebar;

	private LessonVideoAdapter vd_adt;
	private VideoDAO video;
	private P2VideoDataDB video_db;
	private ListView video_list;
	private RelativeLayout titlebar;
	private SharedPreferencesHelper prefer;

	private String ls_id;
	private String ch_id;
	private String ch_color;
	private String lesson_id = "";
	private String chapter_id = "";
	private String colorcode = "";
	private P2ChapterData chapter;

	private String user_token;
	private String user_id;
	private ConnectionDetector conn;

	/**
	 * Written on the background thread by doInBackground and read on the UI thread in
	 * onPostExecute; null means neither source produced data, and then no adapter is set.
	 */
	private List<P2VideoData> video_arr = new ArrayList<P2VideoData>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		overridePendingTransition(R.animator.fadein, R.animator.fadeout);
		setContentView(R.layout.activity_lesson_video);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.part_titlebar);

		// The widgets and helpers must exist first: prefer is read just below, and the title bar
		// tint needs titlebar from initWidget.
		this.initWidget();
		this.initObject();
		this.getBundle();

		this.user_token = prefer.LoadSharedPreference("token");
		this.user_id = prefer.LoadSharedPreference("id");

		if (chapter != null) {
			ch_id = chapter.getId();
			ls_id = chapter.getLesson_id();
			ch_color = chapter.getColor();
			// Color.parseColor accepts strings such as "#RRGGBB" and throws
			// IllegalArgumentException for anything it cannot parse, so the chapter colour must be
			// in a form it understands.
			titlebar.setBackgroundColor(Color.parseColor(ch_color));

			VideoAsyncTask task = new VideoAsyncTask();
			task.execute();
		} else {
			// Without a chapter no load starts, so the list keeps no adapter and stays empty.
			Log.e("Object Bundle : ", "Is Null");
		}

		this.video_list.setOnItemClickListener(this);

	}

	public void initWidget() {
		titlebar = (RelativeLayout) findViewById(R.id.layout_titlebar);
		video_list = (ListView) findViewById(R.id.list_video);
		tv_titlebar = (TextView) findViewById(R.id.custom_title_txt);
		tv_titlebar.setText("Video");
		but_profile_setting = (ImageButton) findViewById(R.id.butaction_setting);
		but_notifications = (ImageButton) findViewById(R.id.butaction_notifications);

		but_profile_setting.setVisibility(View.GONE);
		but_notifications.setVisibility(View.GONE);
	}

	public void initObject() {
		prefer = new SharedPreferencesHelper(this.getApplicationContext());
		video = new VideoDAO(this.getApplicationContext());
		video_db = new P2VideoDataDB(this.getApplicationContext());
		conn = new ConnectionDetector(getApplicationContext());
	}

	public void getBundle() {
		// Precondition: the launching intent must carry extras with a serializable P2ChapterData
		// under "obj_chapter"; getExtras() returns null when the intent has no extras.
		this.chapter = (P2ChapterData) this.getIntent().getExtras()
				.getSerializable("obj_chapter");
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		final P2VideoData obj = (P2VideoData) parent.getAdapter().getItem(
				position);

		if (obj != null) {
			// Only the exact string "1" grants playback; any other value, such as "0" or an empty
			// string, leads to the permission screen, and getCan_see() must not return null here.
			if (obj.getCan_see().equals("1")) {
				Intent intent = new Intent(this, VideoActivity.class);
				intent.putExtra("obj_video", obj);
				this.startActivity(intent);
			} else {
				Intent intent = new Intent(this, VideoPermissionActivity.class);
				this.startActivity(intent);
			}
		} else {
			Log.e("Object Item : ", "Is Null");
		}
	}

	/**
	 * Covers the screen with a non-cancelable spinner while the chapter's videos load off the UI
	 * thread; onPreExecute and onPostExecute run on the UI thread.
	 */
	private class VideoAsyncTask extends AsyncTask<String, Void, Void> {
		ProgressDialog pg;

		@Override
		protected void onPreExecute() {
			pg = new ProgressDialog(LessonVideoActivity.this);
			pg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pg.setMessage("Loading...");
			pg.setIndeterminate(false);
			pg.setCancelable(false);
			pg.show();
		}

		@Override
		protected Void doInBackground(String... params) {

			// For Server Get Data;
			if (conn.isConnectingToInternet()) {
				// A non-null server result is kept as is and each item is passed to
				// video_db.addData; a null result falls back to the local store, the same way the
				// offline branch does.
				video_arr = video.getVideoDataAll(user_token, ls_id, ch_id);
				if (video_arr != null) {
					for (int i = 0; i < video_arr.size(); i++) {
						video_db.addData(video_arr.get(i));
					}
				} else {
					// The fallback is taken when the local table reports any rows at all, and it
					// then reads only the rows for ch_id.
					if (video_db.getLength() > 0) {
						video_arr = video_db.getData(ch_id);
					} else {
						video_arr = null;
					}
				}

			} else {
				if (video_db.getLength() > 0) {
					video_arr = video_db.getData(ch_id);
				} else {
					video_arr = null;
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void res) {
			// Dismissed before the null check so the spinner closes even when nothing loaded.
			pg.dismiss();

			if (video_arr != null) {
				vd_adt = new LessonVideoAdapter(getApplicationContext(),
						R.layout.inpart_videobox, video_arr);
				video_list.setAdapter(vd_adt);
				vd_adt.setNotifyOnChange(true);
			}

		}

	}

}
