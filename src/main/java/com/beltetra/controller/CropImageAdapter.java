/*
 * Binds CropOption entries to rows of the crop-app chooser: getView reuses a recycled row when one
 * is passed, otherwise inflates crop_selector, then fills the row from the option at that
 * position.
 */
package com.beltetra.controller;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.beltetra.dancezone.R;
import com.beltetra.model.CropOption;

import java.util.ArrayList;

/**
 * List adapter for the crop-app chooser: each crop_selector row shows the app's icon and title,
 * in list order.
 */
public class CropImageAdapter extends ArrayAdapter<CropOption> {

	private ArrayList<CropOption> options;
	private LayoutInflater inflater;

	public CropImageAdapter(Context context, ArrayList<CropOption> options) {
		super(context, R.layout.crop_selector, options);
		this.options = options;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		if (vi == null) {
			// Inflated with no parent view, so the layout parameters of crop_selector's root are
			// not applied.
			vi = inflater.inflate(R.layout.crop_selector, null);
		}

		CropOption item = options.get(position);
		// A null entry leaves the row's icon and title untouched, so a recycled row keeps what it
		// showed before.
		if (item != null) {
			((ImageView) vi.findViewById(R.id.crop_icon)).setImageDrawable(item.icon);
			((TextView) vi.findViewById(R.id.crop_title)).setText(item.title);
		}
		return vi;
	}
}
