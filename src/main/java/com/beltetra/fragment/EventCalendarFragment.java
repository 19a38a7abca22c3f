/*
 * Replaces Caldroid's stock date grid with EventCalendarAdapter for each month, passing along the
 * calendar's data and extraData.
 */
package com.beltetra.fragment;

import com.beltetra.controller.EventCalendarAdapter;
import com.roomorama.caldroid.CaldroidFragment;
import com.roomorama.caldroid.CaldroidGridAdapter;

public class EventCalendarFragment extends CaldroidFragment {

	@Override
	public CaldroidGridAdapter getNewDatesGridAdapter(int month, int year) {
		return new EventCalendarAdapter(getActivity(), month, year,
	                getCaldroidData(), extraData);
	}

}
