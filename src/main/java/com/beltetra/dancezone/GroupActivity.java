/*
 * Loads the groups of a class in the background and shows them in a list. When online it fetches
 * them from the server and copies each into the local database; when offline or when the server
 * returns null, it reads the local copy for that class instead. onCreate runs initWidget,
 * initObject and getBundle before starting the task, because the task needs the class id, the
 * helpers and the list view. gp_arr holds the result and is shared between the background step and
 * the UI step; a null result leaves the list without an adapter.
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

import com.beltetra.controller.GroupAdapter;
import com.beltetra.dao.GroupDAO;
import com.beltetra.db.P2GroupDataDB;
import com.beltetra.helper.ConnectionDetector;
import com.beltetra.model.P2ClassData;
import com.beltetra.model.P2GroupData;

import java.util.ArrayList;
import java.util.List;

/*
 * GroupActivity of Study
 * 
 * @ This Activity shows a ListView of all groups of the class passed
 * from the previous Activity. Selecting a group opens StudyActivity
 * with the selected group.
 * 
 */


public class GroupActivity extends Activity implements OnItemClickListener{

	// DATA VALUES
	private String cls_obj_id;
	private String idGroup;

	// OBJECTS
	private P2ClassData cls_obj;
	/**
	 * Replaced wholesale by the background task; null means neither source produced groups.
	 */
	private List<P2GroupData> gp_arr = new ArrayList<P2GroupData>();
	private P2GroupDataDB gp_db;
	private GroupDAO gp_dao;
	private ConnectionDetector conn;
	private GroupAdapter adapter;
	private ProgressDialog dialog;
	
	// WIDGETS
	private TextView tv_titlebar;
	private ListView gp_list;
	private ImageButton but_setting_profile;
	private ImageButton but_notifications;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The custom title feature must be requested before setContentView and its layout set
		// after it.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_group);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.part_titlebar);
		
		initWidget();
		initObject();
		getBundle();
		
		loadDataAsyncTask task = new loadDataAsyncTask();
		// If the extra held no class object, cls_obj_id is still null and that null reaches the
		// task as the class id.
		task.execute(cls_obj_id);
		
		gp_list.setOnItemClickListener(this);
		
	}
	
	// FUNCTION FOR GET BUNDLE (OBJECT)
	public void getBundle(){
		
		// Precondition: the starting intent carries extras with a P2ClassData under "obj_class".
		Bundle bun = getIntent().getExtras();
		cls_obj = (P2ClassData) bun.getSerializable("obj_class");
		if(cls_obj != null){
			cls_obj_id = cls_obj.getId();
		}else{
			Log.e("ERR : ", "Can't get Object Item");
		}
	}
	
	// FUNCTION FOR INITIAL WIDGET
	public void initWidget(){

		tv_titlebar = (TextView) findViewById(R.id.custom_title_txt);
		but_setting_profile = (ImageButton) findViewById(R.id.butaction_setting);
		but_notifications = (ImageButton) findViewById(R.id.butaction_notifications);
		
		// Change Title
		tv_titlebar.setText("Study");
		but_notifications.setVisibility(View.GONE);
		but_setting_profile.setVisibility(View.GONE);
		
		gp_list = (ListView) findViewById(R.id.list_group);
	}
	
	// FUNCTION FOR INITIAL GLOBAL OBJECT
	public void initObject(){
		
		gp_dao = new GroupDAO(this);
		gp_db = new P2GroupDataDB(this);
		conn = new ConnectionDetector(this);
	}
	
	// ASYNC TASK FOR LOAD GROUP DATA FROM SERVER OR LOCAL DB
	private class loadDataAsyncTask extends AsyncTask<String, Void, Void>{

		ProgressDialog pg;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			pg = new ProgressDialog(GroupActivity.this);
			pg.setMessage("Loading...");
			pg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pg.setIndeterminate(false);
			pg.setCancelable(false);
			pg.show();
		}
		
		@Override
		protected Void doInBackground(String... params) {
			
			if(conn.isConnectingToInternet()){
				// Only a null server result falls back to the local database; an empty list is
				// kept and shown as an empty list.
				gp_arr = gp_dao.getData(params[0]);
				if(gp_arr != null){
					for(int i=0;i<gp_arr.size();i++){
						// Each fetched group is written locally so the offline path can find it
						// later.
						gp_db.addData(gp_arr.get(i));
					}
				}else{
					// chkGroup gates the local read; when it fails, gp_arr becomes null.
					if(gp_db.chkGroup()){
						gp_arr = gp_db.getDataByClass(params[0]);
					}else{
						gp_arr = null;
					}
				}
			}else{
				if(gp_db.chkGroup()){
					gp_arr = gp_db.getDataByClass(params[0]);
				}else{
					gp_arr = null;
				}
			}
			
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			
			pg.dismiss();
			
			// An empty list still gets an adapter; only null leaves the ListView unset.
			if(gp_arr != null){
				adapter = new GroupAdapter(GroupActivity.this, R.layout.part_groupbox, gp_arr);
				gp_list.setAdapter(adapter);
				adapter.setNotifyOnChange(true);
			}
			
		}
	}

	// FUNCTION FOR CLICK ITEM EVENT 
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		// Reads the item through the adapter so it matches the row shown at that position.
		P2GroupData obj = (P2GroupData)parent.getAdapter().getItem(position);
		if(obj != null){
			Intent intent = new Intent(GroupActivity.this, StudyActivity.class);
			intent.putExtra("obj_group", obj);
			startActivity(intent);
		}
 	}
	
}
