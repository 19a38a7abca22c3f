/*
 * Shows the text of one notification message passed in the launching intent, under a custom title
 * bar with both action buttons hidden.
 */
package com.beltetra.dancezone;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import com.beltetra.helper.SharedPreferencesHelper;
import com.beltetra.model.P2Message;

public class MessageActivity extends Activity {

	// Top Menu Bar
	private ImageButton but_notification;
	private ImageButton but_profile_setting;
	private TextView tv_titlebar;

	private TextView tv_message;
	private SharedPreferencesHelper prefer;

	private P2Message ms;
	private String token;
	private String message = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_message);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.part_titlebar);
		// initWidget must run before the message is set, since it looks up tv_message.
		this.initWidget();
		prefer = new SharedPreferencesHelper(this);
		token = prefer.LoadSharedPreference("token");

		// Precondition: the intent must carry a P2Message under "obj_message"; without extras,
		// getExtras() returns null and this line fails before any text is set.
		ms = (P2Message) this.getIntent().getExtras()
				.getSerializable("obj_message");
		tv_message.setText(this.ms.getMessage());

	}

	public void initWidget() {
		tv_titlebar = (TextView) findViewById(R.id.custom_title_txt);
		tv_message = (TextView) findViewById(R.id.txt_noti_message);
		but_profile_setting = (ImageButton) findViewById(R.id.butaction_setting);
		but_notification = (ImageButton) findViewById(R.id.butaction_notifications);

		tv_titlebar.setText("Message");
		but_profile_setting.setVisibility(View.GONE);
		but_notification.setVisibility(View.GONE);

	}

}
