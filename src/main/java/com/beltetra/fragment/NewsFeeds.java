/*
 * Shows a pull-to-refresh list of feed items for the saved user token and opens a matching detail
 * screen when a row is tapped. When the view is created online, or on every pull,
 * reloadFeedsAsyncTask fetches from the server on a background thread, falls back to the local
 * feed cache, and rebinds the list when it ends. Offline, the view reads the cache directly. The
 * view code and the task share fe_arr, the DAO, the cache and the token. onCreateView must set
 * lv_feeds before onActivityCreated attaches the listeners.
 */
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
import com.beltetra.controller.FeedsListAdapter;
import com.beltetra.dancezone.ActivitiesSpotActivity;
import com.beltetra.dancezone.NewsViewActivity;
import com.beltetra.dancezone.R;
import com.beltetra.dancezone.YoutubeViewActivity;
import com.beltetra.dao.FeedsDAO;
import com.beltetra.db.P2FeedsDataDB;
import com.beltetra.helper.ConnectionDetector;
import com.beltetra.helper.SharedPreferencesHelper;
import com.beltetra.model.P2ActivityData;
import com.beltetra.model.P2FeedsData;
import com.beltetra.model.P2NewsData;

import java.util.ArrayList;
import java.util.List;

public class NewsFeeds extends Fragment implements AdapterView.OnItemClickListener,
		PullToRefreshBase.OnRefreshListener<ListView> {

	/**
	 * Connectivity is checked when the view is created and again inside the task, since it can
	 * change in between.
	 */
	private ConnectionDetector conn;
	private PullToRefreshListView lv_feeds;
	private FeedsListAdapter feedsadpter;

	/**
	 * Starts as an empty list, so without a token the list binds an empty adapter. Null means no
	 * data was found at all.
	 */
	private List<P2FeedsData> fe_arr = new ArrayList<P2FeedsData>();

	private FeedsDAO feedsdata;
	private P2FeedsDataDB feeds_db;
	private SharedPreferencesHelper prefer;

	private String user_token;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// onActivityCreated runs after onCreateView, so lv_feeds is already assigned here.
		lv_feeds.setOnItemClickListener(this);
		lv_feeds.setOnRefreshListener(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.activity_news, container, false);

		lv_feeds = (PullToRefreshListView) view.findViewById(R.id.list_news);

		prefer = new SharedPreferencesHelper(getActivity());
		// May be null; only whether it exists is logged, never its value.
		user_token = prefer.LoadSharedPreference("token");
		Log.i("Token : ", user_token != null ? "loaded" : "missing");

		conn = new ConnectionDetector(getActivity());

		feeds_db = new P2FeedsDataDB(getActivity());
		feedsdata = new FeedsDAO(getActivity());

		// Load from the server when online, falling back to the local cache
		if (user_token != null) {
			if (conn.isConnectingToInternet()) {
				// The server is asked off the UI thread: the task falls back to the cache as a
				// pull does, and binds the list when it ends.
				new reloadFeedsAsyncTask().execute();
			} else {
				if (feeds_db.chkFeeds()) {
					fe_arr = feeds_db.getData();
				} else {
					fe_arr = null;
				}

			}
		}

		// Guard against the null left when no data was found.
		if (fe_arr != null) {
			// When online, fe_arr is still the initial empty list at this point, so an empty
			// adapter shows until the task binds the fetched data.
			feedsadpter = new FeedsListAdapter(getActivity(),
					R.layout.part_newsbox, fe_arr);
			lv_feeds.setAdapter(feedsadpter);
		}

		// Consume touches so they don't pass through to views underneath
		view.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});

		return view;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// The tapped row's item is read back through the parent's adapter and cast to the feed
		// model.
		P2FeedsData obj = (P2FeedsData) parent.getAdapter().getItem(position);

		// Items without an id do nothing when tapped.
		if (obj.getId() != null) {

			// The item type picks both the target activity and the extra keys it receives, along
			// with that type's payload object.
			if (obj.getType().equals("news")) {
				P2NewsData mnews = obj.getNews();
				Intent intent = new Intent(getActivity(), NewsViewActivity.class);
				intent.putExtra("obj_news", obj.getId());
				intent.putExtra("obj_news", mnews);
				getActivity().startActivity(intent);
			} else if (obj.getType().equals("showcase")) {
				Intent intent = new Intent(getActivity(), YoutubeViewActivity.class);
				intent.putExtra("obj_showcase_id", obj.getId());
				intent.putExtra("obj_showcase", obj.getShowcase());
				getActivity().startActivity(intent);
			} else if (obj.getType().equals("activity")) {

				P2ActivityData mactivity = obj.getActivity();
				Intent intent = new Intent(getActivity(), ActivitiesSpotActivity.class);
				intent.putExtra("obj_activity_id", obj.getId());
				intent.putExtra("obj_activity", mactivity);
				getActivity().startActivity(intent);

			} else {

				// An unrecognised type is only logged and nothing opens.
				Log.e("Object Type : ", "Is not Available...!");

			}

		}

	}

	/**
	 * Runs when the screen opens online and on a pull-to-refresh. It replaces fe_arr in the
	 * background and rebinds the list on the UI thread.
	 */
	private class reloadFeedsAsyncTask extends AsyncTask<Void, Void, Boolean> {
		int length;
		ProgressDialog pg;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog can't be cancelled, so it blocks input until onPostExecute dismisses it.
			pg = new ProgressDialog(getActivity());
			pg.setMessage("Loading...");
			pg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pg.setIndeterminate(false);
			pg.setCancelable(false);
			pg.show();

			// A fresh list, not the one the old adapter holds, so its rows stay until
			// onPostExecute binds the new data.
			feedsdata = new FeedsDAO(getActivity());
			if (fe_arr != null) {
				fe_arr = new ArrayList<P2FeedsData>();
			}
		}

		@Override
		protected Boolean doInBackground(Void... params) {

			Boolean ret;

			// Connectivity is checked again on the background thread; if the link dropped after
			// the screen opened, the cache path is taken.
			if (conn.isConnectingToInternet()) {
				// A null result from the server sends the task to the cache instead.
				fe_arr = feedsdata.getFeedsAllData(user_token);

				if (fe_arr != null) {
					ret = true;
				} else {
					if (feeds_db.chkFeeds()) {
						fe_arr = feeds_db.getData();
						ret = true;
					} else {
						// The old adapter stays bound, with the rows it showed.
						ret = false;
					}

				}
			} else {
				if (feeds_db.chkFeeds()) {
					fe_arr = feeds_db.getData();
					ret = true;
				} else {
					ret = false;
				}

			}

			// True means fe_arr now holds a list ready to bind.
			return ret;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			pg.dismiss();

			// On false, the current adapter and its rows stay in place.
			if (result) {
				feedsadpter = new FeedsListAdapter(getActivity(),
						R.layout.part_newsbox, fe_arr);
				lv_feeds.setAdapter(feedsadpter);
				feedsadpter.setNotifyOnChange(true);
			}

			// This runs for both outcomes, so the pull header always stops spinning, including
			// after the initial load where no pull happened.
			lv_feeds.onRefreshComplete();

		}

	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// Shows the current date and time in abbreviated form as the pull header's last-updated
		// label.
		String pulllabel = DateUtils.formatDateTime(getActivity(),
				System.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(pulllabel);

		// A new task is created on each pull, because an AsyncTask instance can run only once.
		reloadFeedsAsyncTask task = new reloadFeedsAsyncTask();
		task.execute();
	}

}
