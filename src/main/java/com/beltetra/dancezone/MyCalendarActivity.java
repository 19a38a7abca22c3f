package com.beltetra.dancezone;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;

/**
 * Shows the calendar layout and inflates its options menu.
 */
public class MyCalendarActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_calendar);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.my_calendar, menu);
		// Returning true shows the inflated menu.
		return true;
	}

}
