/*
 * Groups a title, an icon and an Intent as public fields of one serializable value.
 */
package com.beltetra.model;

import android.content.Intent;
import android.graphics.drawable.Drawable;

import java.io.Serializable;

public class CropOption implements Serializable{
	private static final long serialVersionUID = 3L;
	
	public CharSequence 		title;
	public Drawable 			icon;
	public Intent 				appIntent;
 
}
