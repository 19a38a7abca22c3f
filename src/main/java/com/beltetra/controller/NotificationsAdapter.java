/*
 * Binds P2PushObject items to inflated notification boxes, showing the type and message text and
 * marking the row selected when its read flag is "1". Views are reused through a ViewHolder kept
 * as the row's tag. Item fields are copied into adapter fields on each bind, so those fields hold
 * only the row bound last.
 */
package com.beltetra.controller;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beltetra.dancezone.R;
import com.beltetra.helper.SharedPreferencesHelper;
import com.beltetra.model.P2PushObject;

import java.util.List;

public class NotificationsAdapter extends ArrayAdapter<P2PushObject> {

	private LayoutInflater        inflater = null;
	private Context		  		  context;
	private ViewHolder			  holder ;
	private List<P2PushObject>    objects;
	private SharedPreferencesHelper prefer;
	private String token,id,obj_id,obj_type,obj_message,obj_status;
	
	public NotificationsAdapter(Context context, int ResourceId,List<P2PushObject> objects) {
		super(context,ResourceId,objects);
		
		this.context = context;
		this.objects = objects;
		
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		holder = new ViewHolder();
		
		// A new row inflates its layout and finds its views once; a recycled row takes them back
		// from the tag.
		if(vi ==null){
				
			vi = inflater.inflate(R.layout.part_notificationbox, null);
			
			holder.relative_noti        = (RelativeLayout) vi.findViewById(R.id.relative_noti);
			holder.imgv_type_noti       = (ImageView) vi.findViewById(R.id.imgv_notitype);
			holder.tv_type_noti         = (TextView)  vi.findViewById(R.id.txt_notitype);
			holder.tv_message_noti      = (TextView) vi.findViewById(R.id.txt_notimessage);
			
			vi.setTag(holder);
		}
		else{
			holder = (ViewHolder)vi.getTag();
		}
		
		// Reads the list passed to the constructor directly, so changes to that list show on the
		// next bind.
		final P2PushObject obj = objects.get(position);
		
		if(obj!=null){
			
			id = obj.getId();
			obj_id = obj.getObject_id();
			obj_type = obj.getType();
			obj_message = obj.getMessage();
			obj_status = obj.getRead();
			
			// Any read value other than "1", such as "0", leaves the row unselected, and a null
			// value throws NullPointerException. The explicit false is needed because a recycled
			// row may still be selected from its previous item.
			if(obj_status.equals("1"))
				holder.relative_noti.setSelected(true);
			else
				holder.relative_noti.setSelected(false);
			
			holder.tv_type_noti.setText(obj_type);
			holder.tv_message_noti.setText(obj_message);
			
		}
		
		return vi;
	}
	
	//ViewHolder
	static class ViewHolder{
		private RelativeLayout relative_noti;
		private ImageView      imgv_type_noti;
		private TextView       tv_type_noti;
		private TextView 	   tv_message_noti;
	}
}
