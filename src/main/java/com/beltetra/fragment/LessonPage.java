package com.beltetra.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.beltetra.controller.LessonListAdapter;
import com.beltetra.dancezone.LessonViewActivity;
import com.beltetra.dancezone.R;
import com.beltetra.dao.LessonDAO;
import com.beltetra.db.P2LessonDataDB;
import com.beltetra.helper.ConnectionDetector;
import com.beltetra.model.P2LessonData;

import java.util.ArrayList;
import java.util.List;

/**
 * List of lessons with pull-to-refresh; data comes from the network or, as a fallback, the local
 * lesson table.
 */
public class LessonPage extends Fragment implements AdapterView.OnItemClickListener,
				PullToRefreshBase.OnRefreshListener<ListView> {
			
		private PullToRefreshListView listlesson;
		private LessonListAdapter lessonadt;
		private LessonDAO lesson;
		private ConnectionDetector conn;
		private P2LessonDataDB lesson_db;
		private List<P2LessonData> lesson_arr = new ArrayList<P2LessonData>();

		public LessonPage(){}
		
		@Override
		public void onActivityCreated(Bundle savedInstanceState) {
			super.onActivityCreated(savedInstanceState);
			
			// Listeners are attached here because listlesson is assigned in onCreateView, which
			// runs before this method.
			listlesson.setOnItemClickListener(this);
			listlesson.setOnRefreshListener(this);
			
		}
		
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

			// Inflate a new View from layout
			View view = inflater.inflate(R.layout.activity_lesson, container, false);

			listlesson = (PullToRefreshListView) view.findViewById(R.id.list_lesson);

			//--- Initialized DAO Class
			
			lesson = new LessonDAO(getActivity());
			conn = new ConnectionDetector(getActivity());
			lesson_db = new P2LessonDataDB(getActivity());

			if (conn.isConnectingToInternet()) {
				// The network call runs off the UI thread: the task falls back to the local table
				// as a pull does, and binds the list when it ends.
				new LessonAsyncTask().execute();

			} else {
				if(lesson_db.chkLesson() == true){
					lesson_arr = lesson_db.getData();
				} else {
					lesson_arr = null;
				}
			}
			
			if (lesson_arr != null) {
			
				lessonadt = new LessonListAdapter(getActivity(), R.layout.part_lessonbox,
							lesson_arr);

				listlesson.setAdapter(lessonadt);
				lessonadt.setNotifyOnChange(true);
			}

			// Consume touches so they don't reach views behind this page
			view.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Returning true consumes every touch on the root view that no child handles.
					return true;
				}

			});
			
			return view;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			
			P2LessonData obj;
			// Reads the item through parent's adapter, since the position it gets includes the
			// header the pull-to-refresh list adds.
			obj = (P2LessonData) parent.getAdapter().getItem(position);

			if (obj != null) {
				Intent intent = new Intent(getActivity(),
						LessonViewActivity.class);
				intent.putExtra("obj_lesson", obj);
				getActivity().startActivity(intent);
			} else {
				Log.e("Object Item : ", "Is Null");
			}
		}
		
		@Override
		public void onRefresh(PullToRefreshBase<ListView> refreshView) {
			
			String pulllabel = DateUtils.formatDateTime(getActivity(),
					System.currentTimeMillis(),
					DateUtils.FORMAT_SHOW_TIME
					| DateUtils.FORMAT_SHOW_DATE
					| DateUtils.FORMAT_ABBREV_ALL);

			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(pulllabel);
			LessonAsyncTask task = new LessonAsyncTask();
			task.execute();
			
		}
		
		private class LessonAsyncTask extends AsyncTask<String, Void, Boolean> {
			
			ProgressDialog pg;
			
			@Override
			protected void onPreExecute() {
				
				pg = new ProgressDialog(getActivity());
				pg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				pg.setMessage("Downloading...");
				pg.setIndeterminate(false);
				pg.setCancelable(false);
				pg.show();
				
				// A fresh list, not the one the current adapter is showing, so its rows stay
				// until onPostExecute binds the new data.
				if(lesson_arr != null){
					lesson_arr = new ArrayList<P2LessonData>();
				}
				
			}
	
			@Override
			protected Boolean doInBackground(String... params) {

				// The network first, then the local table; false marks the case where neither
				// source has data.
				if(conn.isConnectingToInternet()){
					lesson_arr = lesson.getLessonDataAll();
					
					if(lesson_arr != null){
						return true;
					} else if(lesson_db.chkLesson() == true){
						lesson_arr = lesson_db.getData();
						return true;
					} else {
						lesson_arr = null;
						return false;
					}
		
				} else {
					if(lesson_db.chkLesson() == true){
						lesson_arr = lesson_db.getData();
						return true;
					} else {
						lesson_arr = null;
						return false;
					}	
				}
				
			}
			
			@Override
			protected void onPostExecute(Boolean result) {
				
				pg.dismiss();
				
				// On failure no new adapter is built, so the old adapter is set again with the rows
				// it showed, or null if none existed.
				if(result){
					lessonadt = new LessonListAdapter(getActivity(), R.layout.part_lessonbox,
								lesson_arr);
					lessonadt.setNotifyOnChange(true);
				}
				// Ends the refresh spinner whether or not the load worked.
				listlesson.onRefreshComplete();
				
				listlesson.setAdapter(lessonadt);
			}	
		}
}
