/*
 * Lists the user's push notifications and, when one is tapped or the activity is launched with a
 * push object, loads the object it points to and opens the screen that shows it. onCreate sets the
 * title bar, creates the DAOs, reads the token, handles any launching push object, then fills the
 * list from PushObjectDAO. Both the launch path and the list tap hand the notification's type and
 * object id to SwitchIntentAsyncTask, which fetches the object in the background and starts the
 * matching activity. The token read from shared preferences is passed to every fetch.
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
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.beltetra.controller.NotificationsAdapter;
import com.beltetra.dao.ActivityDAO;
import com.beltetra.dao.ChapterDAO;
import com.beltetra.dao.LessonDAO;
import com.beltetra.dao.MessageDao;
import com.beltetra.dao.NewsDao;
import com.beltetra.dao.PushObjectDAO;
import com.beltetra.dao.ShowcaseDAO;
import com.beltetra.helper.SharedPreferencesHelper;
import com.beltetra.model.P2ActivityData;
import com.beltetra.model.P2ChapterData;
import com.beltetra.model.P2Message;
import com.beltetra.model.P2NewsData;
import com.beltetra.model.P2PushObject;
import com.beltetra.model.P2ShowcaseData;

import java.util.ArrayList;
import java.util.List;

public class NotificationsActivity extends Activity implements AdapterView.OnItemClickListener{
	
	//Widget-GUI
	private TextView tv_titlebar;
	private ListView noti_list;
	private ImageButton but_notification,but_profile_setting;
	
	//Data
	private List<P2PushObject> list_object = new ArrayList<P2PushObject>();
	
	//Instance-Object
	private P2PushObject object;
	private SharedPreferencesHelper prefer;
	private NotificationsAdapter noti_adt;
	
	private NewsDao news_dao;
	private ShowcaseDAO showcase_dao;
	private LessonDAO lesson_dao;
	private ChapterDAO chapter_dao;
	private ActivityDAO activity_dao;
	private MessageDao message_dao;
	
	private PushObjectDAO push_dao;
	
	//Shared - Data
	private String noti_id;
	private String noti_objid;
	private String noti_objtype;
	private String noti_objmessage;
	private String token;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_notifications);
		getWindow().setFeatureInt (Window.FEATURE_CUSTOM_TITLE, R.layout.part_titlebar);
		//initWidget
		initWidget();
		// DAOs are created before getBundleAndIntentSection because the task it may start uses
		// them.
		initObject();
		
		prefer = new SharedPreferencesHelper(this);
		token = prefer.LoadSharedPreference("token");
		// Runs after the token is loaded, since the task it may start passes the token to each
		// lookup.
		getBundleAndIntentSection();
		
		if(token != null)
		{
			// Called directly on the main thread, unlike the per-item lookups done in
			// SwitchIntentAsyncTask.
			list_object = push_dao.getData(token);
			if(list_object != null)
			{
				noti_adt = new NotificationsAdapter(this, R.layout.part_notificationbox, list_object);
				noti_list.setAdapter(noti_adt);
				// Makes later changes made through the adapter refresh the list at once.
				noti_adt.setNotifyOnChange(true);
			}
		}
		
		noti_list.setOnItemClickListener(this);
	}
	public void initWidget() 
	{
		tv_titlebar = (TextView)findViewById(R.id.custom_title_txt);
		but_profile_setting = (ImageButton)findViewById(R.id.butaction_setting);
		but_notification = (ImageButton)findViewById(R.id.butaction_notifications);
		noti_list = (ListView)findViewById(R.id.list_notification);
		
		tv_titlebar.setText("Notification");
		but_profile_setting.setVisibility(View.GONE);
		but_notification.setVisibility(View.GONE);
	}
	public void initObject()
	{
		push_dao = new PushObjectDAO(getApplicationContext());
		news_dao = new NewsDao(getApplicationContext());
		showcase_dao = new ShowcaseDAO(getApplicationContext());
		lesson_dao  = new LessonDAO(getApplicationContext());
		chapter_dao = new ChapterDAO(getApplicationContext());
		activity_dao = new ActivityDAO(getApplicationContext());
		message_dao = new MessageDao(getApplicationContext());
	}
	/**
	 * When launched with a push object under "obj_push", its target is opened straight away;
	 * without extras or that object, only the list is shown.
	 */
	public void getBundleAndIntentSection()
	{
		Bundle extras = getIntent().getExtras();
		if(extras != null)
		{
			object = (P2PushObject) extras.getSerializable("obj_push");
			if(object != null)
			{
				noti_id = object.getId();
				noti_objid = object.getObject_id();
				noti_objtype = object.getType();
				
				SwitchIntentAsyncTask switcher = new SwitchIntentAsyncTask();
				switcher.execute(noti_objtype,noti_objid);
			}
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id)
	{
		// Each adapter item is a P2PushObject, so its type and object id choose the screen to
		// open.
		P2PushObject obj_push = (P2PushObject) parent.getAdapter().getItem(position);
		if(obj_push!=null)
		{
			SwitchIntentAsyncTask switcher = new SwitchIntentAsyncTask();
			switcher.execute(obj_push.getType(),obj_push.getObject_id());
		}
	}
	// Loads the object named by (type, object id) and builds the intent that shows it
	private class SwitchIntentAsyncTask extends AsyncTask<String, Void, Intent>
	{
		ProgressDialog pg;
		/**
		 * The result is kept in this field as well as returned; onPostExecute checks this field,
		 * not its argument.
		 */
		Intent intent = null;
		
		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
			
			pg = new ProgressDialog(NotificationsActivity.this);
			pg.setMessage("Loading...");
			pg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pg.setIndeterminate(false);
			// The spinner cannot be dismissed, so the user waits until the lookup finishes.
			pg.setCancelable(false);
			pg.show();
		}

		@Override
		protected Intent doInBackground(String... params) 
		{
			// params[0] is the notification type and params[1] the object id; each known type maps
			// to one DAO lookup and one target activity with its own extra key, e.g. ("lesson",
			// id) loads chapter data and opens LessonVideoActivity with "obj_chapter"; an unknown
			// type or a null lookup result leaves intent null.
			if(params[0].equals("news"))
			{
				P2NewsData news_object = news_dao.getDataById(token, params[1]);
				if(news_object !=null)
				{
					intent = new Intent(NotificationsActivity.this,NewsViewActivity.class);
					intent.putExtra("obj_news", news_object);
				}
			}
			else if(params[0].equals("showcase"))
			{
				P2ShowcaseData  showcase_object = showcase_dao.getShowcaseById(token, params[1]);
				if(showcase_object != null)
				{
					intent = new Intent(NotificationsActivity.this,YoutubeViewActivity.class);
					intent.putExtra("obj_showcase", showcase_object);
				}
			}
			else if(params[0].equals("activity"))
			{
				P2ActivityData activity_object = activity_dao.getActivityById(token, params[1]);
				if(activity_object != null)
				{
					intent = new Intent(NotificationsActivity.this,ActivitiesSpotActivity.class);
					intent.putExtra("obj_activity", activity_object);
				}
			}
			else if(params[0].equals("lesson"))
			{
				P2ChapterData chapter_object = chapter_dao.getChapterDataById(token, params[1]);
				if(chapter_object != null)
				{
					intent = new Intent(NotificationsActivity.this,LessonVideoActivity.class);
					intent.putExtra("obj_chapter", chapter_object);
				}
			}
			else if(params[0].equals("message"))
			{
				P2Message message_obect = message_dao.getDataById(token, params[1]);
				if(message_obect != null)
				{
					intent = new Intent(NotificationsActivity.this,MessageActivity.class);
					intent.putExtra("obj_message", message_obect);
				}
			}
			else
			{
				Log.e(NotificationsActivity.class.getSimpleName(), "Invalid Data Type");
			}
			return intent;
		}
		@Override
		protected void onPostExecute(Intent result) 
		{
			super.onPostExecute(result);
			// The spinner is dismissed in every outcome; a new activity starts only when a lookup
			// produced an intent.
			pg.dismiss();
			if(intent != null)
			{
				startActivity(intent);
			}
		}
	}
}
