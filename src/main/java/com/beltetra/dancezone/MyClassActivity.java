/*
 * Lists the user's classes and opens GroupActivity for a tapped class. Unlike the lesson screens,
 * onCreate loads the data synchronously on the UI thread. When online it asks ClassDAO first and
 * falls back to the local class store when that returns null; when offline it goes to the local
 * store directly. The list gets an adapter only when some source produced data, and onItemClick
 * reads the class back through that adapter.
 */
package com.beltetra.dancezone;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.beltetra.controller.MyClassAdapter;
import com.beltetra.dao.ClassDAO;
import com.beltetra.db.P2ClassDataDB;
import com.beltetra.helper.ConnectionDetector;
import com.beltetra.model.P2ClassData;

import java.util.ArrayList;
import java.util.List;

public class MyClassActivity extends Activity implements OnItemClickListener {
	// TopToolBar
	private ImageButton but_notification;
	private ImageButton but_profile_setting;
	private TextView tv_titlebar;

	private ClassDAO cls_dao;
	private P2ClassDataDB cls_db;
	private ConnectionDetector conn;

	private ListView cls_list;
	private MyClassAdapter classAdapter;

	private List<P2ClassData> cls_arr = new ArrayList<P2ClassData>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_my_class);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.part_titlebar);

		this.initWidget();
		this.initObject();
		// The server result is not written to cls_db here, so this screen only reads the local
		// store and never fills it.
		if (conn.isConnectingToInternet()) {
			cls_arr = cls_dao.getData();
			if (cls_arr == null) {
				// chkClass decides whether the local store is used; when it returns false, cls_arr
				// becomes null and the list is left without an adapter.
				if (cls_db.chkClass()) {
					cls_arr = cls_db.getData();
				} else {
					cls_arr = null;
				}
			}
		} else {
			if (cls_db.chkClass()) {
				cls_arr = cls_db.getData();
			} else {
				cls_arr = null;
			}
		}

		if (cls_arr != null) {
			classAdapter = new MyClassAdapter(getApplicationContext(),
					R.layout.part_lessonbox, cls_arr);
			cls_list.setAdapter(classAdapter);
			classAdapter.setNotifyOnChange(true);
		}

		cls_list.setOnItemClickListener(this);
	}

	public void initWidget() {
		tv_titlebar = (TextView) findViewById(R.id.custom_title_txt);
		but_profile_setting = (ImageButton) findViewById(R.id.butaction_setting);
		but_notification = (ImageButton) findViewById(R.id.butaction_notifications);
		tv_titlebar.setText("Class");

		but_notification.setVisibility(View.GONE);
		but_profile_setting.setVisibility(View.GONE);

		cls_list = (ListView) findViewById(R.id.list_myclass);
	}

	public void initObject() {
		cls_dao = new ClassDAO(getApplicationContext());
		cls_db = new P2ClassDataDB(getApplicationContext());
		conn = new ConnectionDetector(getApplicationContext());
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		final P2ClassData obj = (P2ClassData) parent.getAdapter().getItem(
				position);

		if (obj != null) {
			Intent it = new Intent(this, GroupActivity.class);
			// The tapped class is passed as an intent extra under "obj_class" for GroupActivity.
			it.putExtra("obj_class", obj);
			startActivity(it);
		} else {
			Log.e(MyClassActivity.class.getSimpleName(), "Object Item is null");
		}

	}
}
