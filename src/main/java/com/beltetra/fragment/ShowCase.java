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
import com.beltetra.controller.ShowcaseListAdapter;
import com.beltetra.dancezone.R;
import com.beltetra.dancezone.YoutubeViewActivity;
import com.beltetra.dao.ShowcaseDAO;
import com.beltetra.db.P2ShowcaseDataDB;
import com.beltetra.helper.ConnectionDetector;
import com.beltetra.helper.SharedPreferencesHelper;
import com.beltetra.model.P2ShowcaseData;

import java.util.ArrayList;
import java.util.List;

/**
 * Showcase list screen with pull-to-refresh. It uses the same server-then-cache loading as the
 * feeds screen.
 */
public class ShowCase extends Fragment implements AdapterView.OnItemClickListener,
		PullToRefreshBase.OnRefreshListener<ListView> {

	private SharedPreferencesHelper prefer;
	private ConnectionDetector conn;
	private P2ShowcaseDataDB showcase_db;
	private ShowcaseDAO showcase;
	private PullToRefreshListView sc_list;
	/**
	 * Starts empty so the adapter is bound even when no token is stored.
	 */
	private List<P2ShowcaseData> showcase_arr = new ArrayList<P2ShowcaseData>();
	private ShowcaseListAdapter showcaseadt;
	private String user_token;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Listeners are set after onCreateView has assigned sc_list.
		sc_list.setOnItemClickListener(this);
		sc_list.setOnRefreshListener(this);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_show_case, container,
				false);

		sc_list = (PullToRefreshListView) view.findViewById(R.id.list_showcase);

		prefer = new SharedPreferencesHelper(getActivity());
		conn = new ConnectionDetector(getActivity());
		showcase_db = new P2ShowcaseDataDB(getActivity());
		showcase = new ShowcaseDAO(getActivity());

		user_token = prefer.LoadSharedPreference("token");

		// Load from the server when online, falling back to the local cache
		if (user_token != null) {
			if (conn.isConnectingToInternet()) {

				// The server is asked off the UI thread: the task falls back to the local
				// showcase cache as a pull does, and binds the list when it ends.
				new ShowCaseAsyncTask().execute();

			} else {

				if (showcase_db.chkShowcase()) {
					showcase_arr = showcase_db.getData();

				} else {

					showcase_arr = null;
				}

			}
		}

		// An adapter is bound only when a list is at hand.
		if (showcase_arr != null) {
			showcaseadt = new ShowcaseListAdapter(getActivity(),
					R.layout.part_showcasebox, showcase_arr);
			sc_list.setAdapter(showcaseadt);
			showcaseadt.setNotifyOnChange(true);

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

		// The whole P2ShowcaseData is passed under "obj_showcase". Unlike the feeds screen, no
		// separate id extra is sent.
		P2ShowcaseData obj = (P2ShowcaseData) parent.getAdapter().getItem(position);

		if (obj != null) {
			Intent intent = new Intent(getActivity(), YoutubeViewActivity.class);
			intent.putExtra("obj_showcase", obj);
			getActivity().startActivity(intent);
		} else {
			Log.e("Object Item : ", "is Null");
		}
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		String pulllabel = DateUtils.formatDateTime(getActivity(),
				System.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(pulllabel);

		ShowCaseAsyncTask task = new ShowCaseAsyncTask();
		task.execute();
	}

	/**
	 * Loader when the screen opens online and on a pull-to-refresh. The String parameter type is
	 * unused, since execute() is called with no arguments.
	 */
	private class ShowCaseAsyncTask extends AsyncTask<String, Void, Boolean> {

		ProgressDialog pg;

		@Override
		protected void onPreExecute() {
			pg = new ProgressDialog(getActivity());
			pg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pg.setMessage("Loading...");
			pg.setIndeterminate(false);
			pg.setCancelable(false);
			pg.show();

			// A fresh list, not the one the current adapter shows, so its rows stay until
			// onPostExecute rebinds.
			showcase = new ShowcaseDAO(getActivity());
			if (showcase_arr != null) {
				showcase_arr = new ArrayList<P2ShowcaseData>();
			}
		}

		@Override
		protected Boolean doInBackground(String... params) {
			Boolean ret;
			if (conn.isConnectingToInternet()) {

				// No user_token check here, unlike onCreateView.
				showcase_arr = showcase.getShowcaseAllData(user_token);

				if (showcase_arr != null) {
					ret = true;
				} else {

					if (showcase_db.chkShowcase()) {
						showcase_arr = showcase_db.getData();
						ret = true;
					} else {
						// The old adapter keeps the rows it shows.
						showcase_arr = null;
						ret = false;
					}

				}

			} else {

				if (showcase_db.chkShowcase()) {
					showcase_arr = showcase_db.getData();

					ret = true;

				} else {
					showcase_arr = null;
					ret = false;
				}

			}

			return ret;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// The dialog is not cancelable, so it is always dismissed here whether or not data was
			// loaded.
			pg.dismiss();
			if (result) {
				showcaseadt = new ShowcaseListAdapter(getActivity(),
						R.layout.part_showcasebox, showcase_arr);
				sc_list.setAdapter(showcaseadt);
				showcaseadt.setNotifyOnChange(true);
			}

			// Must run on every path so the pull-to-refresh header stops.
			sc_list.onRefreshComplete();
		}
	}
}
