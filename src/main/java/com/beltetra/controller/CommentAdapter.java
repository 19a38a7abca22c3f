/*
 * Feeds a comment list from four parallel string lists (user id, name, message, date), one row per
 * index. Rows are inflated from part_commentbox and recycled through a ViewHolder kept in the row
 * tag. Each getView call, for new and recycled rows alike, starts a LoadImageAsyncTask that
 * fetches the poster's picture into the row's ImageView, then binds the three texts.
 */
package com.beltetra.controller;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.beltetra.dancezone.R;

import java.util.ArrayList;

public class CommentAdapter extends BaseAdapter
 {
	private Context context;
	/**
	 * This list holds user ids, not image data; getView builds each picture URL from the id at the
	 * row's position.
	 */
	private ArrayList<String> imgUser;
	private ArrayList<String> name;
	private ArrayList<String> message;
	private ArrayList<String> date;
	
	public CommentAdapter(Context context, ArrayList<String> arrImg, ArrayList<String> arrName, ArrayList<String> arrMessage, ArrayList<String> arrDate)
	{
		super();
		this.context =context;
		this.imgUser =arrImg;
		this.name = arrName;
		this.message = arrMessage;
		this.date = arrDate;
		
	}
	
	@Override
	public int getCount()
	{
		// The row count comes from the name list alone, so imgUser, message and date must each
		// hold at least as many entries, or getView fails on get(position).
		return name.size();
	}
	@Override
	public Object getItem(int position)
	{
		// Returns the position itself rather than a comment, so callers only get the index back.
		return position;
	}
	@Override
	public long getItemId(int position)
	{
		return position;
	}
	static class ViewHolder
	{
		ImageView vImg;
		TextView vName;
		TextView vMessage;
		TextView vDate;	
		
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		
		
		View rowView =convertView;
		
		
		if (rowView == null)
		{
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			rowView = inflater.inflate(R.layout.part_commentbox, null, false);
			ViewHolder viewHolder = new ViewHolder();
			viewHolder.vImg=(ImageView) rowView.findViewById(R.id.img_comment_user);
			viewHolder.vName=(TextView) rowView.findViewById(R.id.textv_commentname);
			viewHolder.vMessage= (TextView) rowView.findViewById(R.id.textv_commentdetail);
			viewHolder.vDate= (TextView) rowView.findViewById(R.id.textv_commentdate);
			rowView.setTag(viewHolder);
			
			 LoadImageAsyncTask imgload = new LoadImageAsyncTask(context,
				viewHolder.vImg);
				String userid = imgUser.get(position);

				// The URL base comes from the dancezone.avatar system property, falling back to a
				// fixed host. A user id of 42 gives base + "/api/user/42/picture", and "150" is
				// passed as the task's second argument.
				imgload.execute(System.getProperty("dancezone.avatar", "http://203.0.113.72")
						+ "/api/user/" + userid + "/picture", "150");

				viewHolder.vImg.setTag(R.id.imageView1, imgload);
				
				viewHolder.vName.setText(name.get(position));
				viewHolder.vMessage.setText(message.get(position));
				viewHolder.vDate.setText(date.get(position));
		} 
		else
		{
			// A recycled row still gets a fresh image task and new texts, because it last showed a
			// different position.
			ViewHolder viewHolder = (ViewHolder) rowView.getTag();
		   LoadImageAsyncTask imgload = new LoadImageAsyncTask(context,
				viewHolder.vImg);
				String userid = imgUser.get(position);

				imgload.execute(System.getProperty("dancezone.avatar", "http://203.0.113.72")
						+ "/api/user/" + userid + "/picture", "150");

				viewHolder.vImg.setTag(R.id.imageView1, imgload);
				
				viewHolder.vName.setText(name.get(position));
				viewHolder.vMessage.setText(message.get(position));
				viewHolder.vDate.setText(date.get(position));
			
		}

		return rowView;
	}
}
