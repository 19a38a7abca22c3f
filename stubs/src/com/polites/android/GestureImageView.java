/*
 * Small replacement for the polites GestureImageView, written for this project from the app's calls;
 * not the library's code. An ImageView that fits its picture into itself, centred.
 */
package com.polites.android;

import android.content.Context;
import android.widget.ImageView;

public class GestureImageView extends ImageView {

	public GestureImageView(Context context) {
		super(context);
		// No pinch zoom or panning, unlike the library's view.
		setScaleType(ScaleType.FIT_CENTER);
	}
}
