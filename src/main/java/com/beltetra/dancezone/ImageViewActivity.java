/*
 * Shows one image full screen in a zoomable gesture view, loading the bitmap through
 * ImageLoadHelper from the link passed in the "Romeo" extra. The view is built in code and added
 * to the layout container, and each tap on it toggles the action bar.
 */
package com.beltetra.dancezone;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout.LayoutParams;

import com.beltetra.helper.ImageLoadHelper;
import com.polites.android.GestureImageView;

public class ImageViewActivity extends Activity {

	// WIDGETS
	protected GestureImageView view;

	// VALUES
	private String pic_link;
	/**
	 * Kept as a field so onConfigurationChanged can set the same bitmap on a new view.
	 */
	private Bitmap bmp;

	// OBJECTS
	private ImageLoadHelper imgloader;

	// FLAG
	int numClick = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature must be requested before setContentView.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		overridePendingTransition(R.animator.fadein, R.animator.fadeout);
		setContentView(R.layout.activity_image_view);

		pic_link = getIntent().getExtras().getString("Romeo");
		Log.i("pic link : ",pic_link);

		imgloader = new ImageLoadHelper(getApplicationContext());
		// A null link skips loading and leaves bmp null, so the view shows no image.
		if(pic_link != null){
			bmp = imgloader.getBitmap(pic_link);

		}

		LayoutParams params = new LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);

		view = new GestureImageView(this);
		view.setImageBitmap(bmp);
		view.setLayoutParams(params);

		ViewGroup layout = (ViewGroup) findViewById(R.id.layout);
		layout.addView(view);

		// Toggle the action bar on each tap
		view.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// numClick alternates 0 and 1 to toggle the action bar on each tap; a window
				// without a title (FEATURE_NO_TITLE) has no action bar to toggle.
				if (getActionBar() == null) return;
				// Two taps return to the start: 0 hides and sets 1, 1 shows and sets 0.
				if (numClick == 0) {
					getActionBar().hide();
					numClick = 1;

				} else {
					getActionBar().show();
					numClick = 0;
				}
			}

		});

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {

			LayoutParams params = new LayoutParams(
					LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);

			view = new GestureImageView(this);
			view.setImageBitmap(bmp);
			view.setLayoutParams(params);

		}else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {

			LayoutParams params = new LayoutParams(
					LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT);

			view = new GestureImageView(this);
			view.setImageBitmap(bmp);
			view.setLayoutParams(params);

		}
		super.onConfigurationChanged(newConfig);
	}

}
