/*
 * Binds a list of P2ClassData to inflated lesson boxes: each row gets a header colour parsed from
 * the item, its name, and its logo loaded through Universal Image Loader with memory and disk
 * caching. Rows reuse their views through a ViewHolder stored as the view's tag. A fade-in
 * animation is attached to the logo, and when it ends the logo is requested again. The animations
 * and the holder are fields shared by every row.
 */
package com.beltetra.controller;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.beltetra.dancezone.R;
import com.beltetra.model.P2ClassData;

import java.util.List;

public class MyClassAdapter extends ArrayAdapter<P2ClassData> {

	private LayoutInflater inflater = null;	
	private int             ResourceId;
	private Context         context;
	private Animation 		am_out,am_in;
	private ViewHolder 		holder;
	private List<P2ClassData> objects;
	private com.nostra13.universalimageloader.core.ImageLoader	imgloader;
	private DisplayImageOptions 								option;
	
	public MyClassAdapter(Context context, int ResourceId,List<P2ClassData> objects){
		super(context,ResourceId,objects);
		
		this.objects = objects;
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// Both animations are loaded once and shared by all rows, so each getView call replaces
		// the listener set on am_in by the previous call.
		am_in  = AnimationUtils.loadAnimation(getContext(), R.animator.fadein);
		am_out = AnimationUtils.loadAnimation(getContext(), R.animator.fadein);	
		
		// The image loader is a process-wide singleton; init configures it with the library's
		// default settings for this context.
		imgloader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
		imgloader.init(ImageLoaderConfiguration.createDefault(context));
		// A resource id of 0 for loading, failure and empty URI; images are cached both in memory
		// and on disk.
		option = new DisplayImageOptions.Builder().showImageOnLoading(0)
		.showImageOnFail(0).showImageForEmptyUri(0)
		.cacheInMemory(true).cacheOnDisc(true).build();	
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		View vi = convertView;
		holder  = new ViewHolder();
		
		// A new row inflates its layout and looks up its three views once, storing them in the tag
		// so recycled rows skip findViewById.
		if(vi==null){
				
			vi = inflater.inflate(R.layout.part_lessonbox, null);
			
			holder.layout_header = (RelativeLayout) vi.findViewById(R.id.layout_lesson_header);
			holder.img_header    = (ImageView) vi.findViewById(R.id.img_lesson_pic);
			holder.tv_headername = (TextView) vi.findViewById(R.id.txt_lesson_name);
			
			vi.setTag(holder);
			
		}else{	
			holder = (ViewHolder)vi.getTag();
		}
		
		final P2ClassData obj = objects.get(position);
		if(obj!=null){	
			// Color.parseColor throws IllegalArgumentException on a string it cannot read, such as
			// one missing its leading "#".
			holder.layout_header.setBackgroundColor(Color.parseColor(obj.getColor()));
			
			holder.tv_headername.setText(obj.getName());
			
			imgloader.displayImage(obj.getLogo_link(), holder.img_header, option);
			
			am_in.setAnimationListener(new Animation.AnimationListener() {
				
				@Override
				public void onAnimationStart(Animation animation) {
					
				}
				
				@Override
				public void onAnimationRepeat(Animation animation) {
					
				}
				
				@Override
				public void onAnimationEnd(Animation animation) {
					// The shared holder field is read when the fade ends, not when the listener
					// was set, so it refers to the row bound most recently.
					imgloader.displayImage(obj.getLogo_link(), holder.img_header, option);
					am_out.setAnimationListener(new Animation.AnimationListener() {
						
						@Override
						public void onAnimationStart(Animation animation) {
							
						}
						
						@Override
						public void onAnimationRepeat(Animation animation) {
							
						}
						
						@Override
						public void onAnimationEnd(Animation animation) {
							
						}
					});
					
				}
			});
			holder.img_header.setVisibility(View.VISIBLE);
			// The fade starts on the image's next draw, since the loaded animation has no start
			// time set.
			holder.img_header.setAnimation(am_in);
		}
		
		return vi;
	}
	
	//ViewHolder
	static class ViewHolder{
		private RelativeLayout 	layout_header;
		private ImageView  	    img_header;
		private TextView 		tv_headername;
	}
}
