/*
 * Presents two lists as one: positions below the activity count map to activities, and the rest
 * map to studies. getView picks the binding by the item's runtime type. getCount and getItem read
 * both lists, held by reference, on each call.
 */
package com.beltetra.controller;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.beltetra.dancezone.R;
import com.beltetra.model.P2ActivityData;
import com.beltetra.model.P2StudiesData;

import java.util.List;

/**
 * List adapter for the event calendar's tapped date: its activities, then its studies, each a
 * part_listcalendar row with the time (start_time_2) and the name (a study's group name).
 */
public class EventListCalendarAdapter extends BaseAdapter {

	private LayoutInflater inflater=null;
	private List<P2ActivityData> ac_arr;
	private List<P2StudiesData> stu_arr;

	public EventListCalendarAdapter(Context context, List<P2ActivityData> ac_arr,
			List<P2StudiesData> stu_arr) {
		this.ac_arr=ac_arr;
		this.stu_arr=stu_arr;
		inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return ac_arr.size()+stu_arr.size();
	}

	@Override
	public Object getItem(int position) {
		// With 2 activities and 3 studies, position 1 returns ac_arr.get(1) and position 3 returns
		// stu_arr.get(1).
		return position<ac_arr.size() ? ac_arr.get(position) : stu_arr.get(position-ac_arr.size());
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi=convertView;
		// Recycled rows are reused, but the two TextViews are looked up again on every call
		// because no holder is kept.
		if(vi==null){
			vi=inflater.inflate(R.layout.part_listcalendar,null);
		}
		TextView txt_time=(TextView)vi.findViewById(R.id.txt_time);
		TextView txt_name=(TextView)vi.findViewById(R.id.txt_name);
		Object obj=getItem(position);
		// Any item that is not a P2ActivityData is cast to P2StudiesData, which holds because
		// getItem draws only from these two lists.
		if(obj instanceof P2ActivityData){
			txt_time.setText(((P2ActivityData)obj).getStart_time_2());
			txt_name.setText(((P2ActivityData)obj).getName());
		}else{
			txt_time.setText(((P2StudiesData)obj).getStart_time_2());
			txt_name.setText(((P2StudiesData)obj).getGroup().getName());
		}
		return vi;
	}
}
