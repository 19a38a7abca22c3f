/*
 * Binds group entries to rows of the part_groupbox layout showing each group's name and
 * description. getView takes the cached ViewHolder from a recycled row's tag, or inflates a new
 * row when none is passed in.
 */
package com.beltetra.controller;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.beltetra.dancezone.R;
import com.beltetra.model.P2GroupData;

import java.util.List;

public class GroupAdapter extends ArrayAdapter<P2GroupData> {
	
	private LayoutInflater inflater=null;
	private ViewHolder holder;
	private List<P2GroupData> arrData;
	
	public GroupAdapter(Context context, int resource,
			List<P2GroupData> data) {
		super(context, resource, data);
		arrData=data;
		inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	public View getView(int position, View convertView, ViewGroup parent){
		View vi=convertView;
		// Kept only for a newly inflated row; a recycled view supplies its own holder from its
		// tag.
		holder=new ViewHolder();
		
		if(vi==null){
			vi=inflater.inflate(R.layout.part_groupbox,null);
			holder.txt_name=(TextView)vi.findViewById(R.id.txt_name);
			holder.txt_des=(TextView)vi.findViewById(R.id.txt_des);
			vi.setTag(holder);
		}else{
			holder=(ViewHolder)vi.getTag();
		}
		
		// A null entry leaves a recycled row's earlier name and description in place.
		P2GroupData obj=arrData.get(position);
		if(obj!=null){
			holder.txt_name.setText(obj.getName());
			holder.txt_des.setText(obj.getDescription());
		}		
		
		return vi;
	}
	
	static class ViewHolder{
		private TextView txt_name,
						 txt_des;
	}
}
