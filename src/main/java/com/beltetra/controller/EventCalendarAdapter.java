/*
 * Draws each cell of a Caldroid month grid from cal_custom_cell: the day number, a color and
 * background chosen by the date's state, and a dot for dates keyed in extraData. The grid state
 * read per cell, such as datetimeList, month, the min and max dates, the disabled and selected
 * dates, resources and extraData, is inherited from CaldroidGridAdapter. Styles apply as disabled,
 * then selected, then the default, which is used only when neither earlier style applies. The
 * superclass's setCustomResources runs last.
 */
package com.beltetra.controller;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.beltetra.dancezone.R;
import com.roomorama.caldroid.CaldroidFragment;
import com.roomorama.caldroid.CaldroidGridAdapter;

import hirondelle.date4j.DateTime;

import java.util.HashMap;

public class EventCalendarAdapter extends CaldroidGridAdapter {
	private Context context;

	public EventCalendarAdapter(Context context, int month, int year,
			HashMap<String, Object> caldata, HashMap<String, Object> extraData) {
		super(context, month, year, caldata, extraData);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View cellview = convertView;

		if (convertView == null) {

			cellview = inflater.inflate(R.layout.cal_custom_cell, null);
		}

		// Padding is saved before any background change because setBackgroundResource can replace
		// the view's padding with the drawable's; it is restored just before returning.
		int toppadding = cellview.getPaddingTop();
		int leftpadding = cellview.getPaddingLeft();
		int rightpadding = cellview.getPaddingRight();
		int bottompadding = cellview.getPaddingBottom();

		TextView tv_date = (TextView) cellview.findViewById(R.id.tv1);
		ImageView img_dot = (ImageView) cellview.findViewById(R.id.tv2);

		DateTime datetime = datetimeList.get(position);

		tv_date.setTextColor(Color.BLACK);

		// Days from the previous or next month that fill out the grid are drawn in darker gray.
		if (datetime.getMonth() != month) {
			tv_date.setTextColor(resources
					.getColor(R.color.caldroid_darker_gray));
		}

		boolean shouldResetDiabledView = false;
		boolean shouldResetSelectedView = false;

		if ((minDateTime != null && datetime.lt(minDateTime))
				|| (maxDateTime != null && datetime.gt(maxDateTime))
				|| (disableDates != null && disableDates.indexOf(datetime) != -1)) {

			tv_date.setTextColor(CaldroidFragment.disabledTextColor);

			// A value of -1 means no custom disabled drawable is set, so the layout's disable_cell
			// is used.
			if (CaldroidFragment.disabledBackgroundDrawable == -1) {
				cellview.setBackgroundResource(R.drawable.disable_cell);
			} else {
				cellview.setBackgroundResource(CaldroidFragment.disabledBackgroundDrawable);
			}

			// Today keeps a red border even when disabled, overriding the disabled background.
			if (datetime.equals(getToday())) {
				cellview.setBackgroundResource(R.drawable.red_border_gray_bg);
			}

		} else {

			shouldResetDiabledView = true;
		}

		// Customize for selected dates
		if (selectedDates != null && selectedDates.indexOf(datetime) != -1) {

			// A selected date takes the selected style even if it is also disabled, because this
			// block runs after the disabled branch.
			if (CaldroidFragment.selectedBackgroundDrawable != -1) {

				cellview.setBackgroundResource(CaldroidFragment.selectedBackgroundDrawable);

			} else {
				cellview.setBackgroundColor(resources.getColor(R.color.caldroid_sky_blue));
			}

			tv_date.setTextColor(CaldroidFragment.selectedTextColor);

		} else {

			shouldResetSelectedView = true;
		}

		if (shouldResetDiabledView && shouldResetSelectedView) {

			// Default background for enabled, unselected dates
			if (datetime.equals(getToday())) {
				cellview.setBackgroundResource(R.drawable.red_border);
			} else {
				cellview.setBackgroundResource(R.drawable.cell_bg);
			}

		}

		tv_date.setText("" + datetime.getDay());

		// Show the dot on dates listed in the extra data
		if (extraData.containsKey(datetime.format("YYYY-MM-DD hh:mm:ss"))) {

				// A key must match date4j's "YYYY-MM-DD hh:mm:ss" text of the cell date exactly; a
				// key in any other format never shows the dot.
				img_dot.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE rather than GONE keeps the dot's space in the layout.
			img_dot.setVisibility(View.INVISIBLE);
		}

		cellview.setPadding(leftpadding, toppadding, rightpadding, bottompadding);
		setCustomResources(datetime, cellview, tv_date);

		return cellview;
	}
}
