/*
 * Binds a list of P2ActivityData to rows inflated from activity_activities_view. Each row shows
 * the activity's day of month, its time split into two parts, and its name. Rows are recycled
 * through a ViewHolder kept in the view's tag, so the four TextView lookups run once per inflated
 * row rather than on every bind.
 */
package com.beltetra.controller;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.beltetra.dancezone.R;
import com.beltetra.model.P2ActivityData;

import java.util.List;

public class ActivitiesViewAdapter extends ArrayAdapter<P2ActivityData>
{
	private Context context;
	/**
	 * This is the same list handed to the ArrayAdapter superclass, and getView reads rows from
	 * this reference by position.
	 */
	private List<P2ActivityData> objects;	
	private LayoutInflater inflater = null;
	
	public ActivitiesViewAdapter(Context context, int ResourceId,List<P2ActivityData> objects)
	{
		super(context,ResourceId, objects);
		this.context = context;
		this.objects = objects;
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View view = convertView;
		ViewHolder viewHolder;

		// A null convertView means there is no row to recycle, so one is inflated and tagged with
		// a new holder; otherwise the holder comes back from the tag.
		if (view == null)
		{
            view = inflater.inflate(R.layout.activity_activities_view, null);
            viewHolder = new ViewHolder();
            viewHolder.vhDate = (TextView) view.findViewById(R.id.txt_date);
            viewHolder.vhTime = (TextView) view.findViewById(R.id.txt_time);
            viewHolder.vhSubtime = (TextView) view.findViewById(R.id.txtsubTime);
            viewHolder.vhDesc = (TextView) view.findViewById(R.id.txt_name);

            view.setTag(viewHolder);
        }
		else
		{
			viewHolder = (ViewHolder) view.getTag();
		}

        P2ActivityData acc = objects.get(position);

        // A null entry leaves a recycled row showing whatever the previous item bound to it.
        if(acc != null)
        {
			// Format start_time as "2014-05-09", split on "-" and take index 2 as the day, "09".
			String[] date = new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US).format(acc.getStart_time()).split("-");
			// start_time_2 must hold a space; for example "7:30 PM" splits into "7:30" and "PM".
			// Without a space, subTime has one element and reading index 1 throws.
			String[] subTime = acc.getStart_time_2().split(" "); //Strips the time out of the string.
			viewHolder.vhDate.setText(date[2]);			//Sets the date TextView.
			viewHolder.vhTime.setText(subTime[0]);		//Sets the time TextView.
			viewHolder.vhSubtime.setText(subTime[1]);	//Sets the am/pm TextView
			viewHolder.vhDesc.setText(acc.getName());
		}
		
		return view;
	}
	static class ViewHolder
	{
		TextView vhDate;
		TextView vhTime;
		TextView vhSubtime;
		TextView vhDesc;
	}	
}
