package com.beltetra.dancezone;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Window;

import com.beltetra.model.P2PushObject;

/**
 * Main screen: hosts the tab pager fragment (fragment.Base) under the custom title bar. A push
 * object passed in "obj_push" is handed on to NotificationsActivity, which opens its target.
 */
public class MainPageActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The custom title must be requested before setContentView and set after it; Base looks up
		// the title views once the activity is created.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_main_page);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.part_titlebar);

		// Only on the first creation, so a recreated screen does not open the notification again.
		if (savedInstanceState == null) {
			chkPushBundle();
		}
	}

	/**
	 * Does nothing without extras or without an "obj_push" entry; the push is passed on under the
	 * same key.
	 */
	public void chkPushBundle() {
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			P2PushObject push = (P2PushObject) extras.getSerializable("obj_push");
			if (push != null) {
				// Opened on top of this screen, so going back returns to the tabs.
				Intent intent = new Intent(MainPageActivity.this, NotificationsActivity.class);
				intent.putExtra("obj_push", push);
				startActivity(intent);
			}
		}
	}
}
