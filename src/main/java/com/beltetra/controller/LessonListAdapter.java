/*
 * Binds lesson entries to rows of the part_lessonbox layout: a header filled with the lesson's
 * color, the lesson name and a logo image. getView reuses the row's ViewHolder from the view tag
 * when a view is recycled. It copies the entry into adapter-wide string fields, then sets the
 * header color, name and logo from them. The logo is requested from the ImageLoader singleton
 * right away and again when the row's fade-in ends.
 */
package com.beltetra.controller;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.beltetra.dancezone.R;
import com.beltetra.model.P2LessonData;

import java.util.List;

public class LessonListAdapter extends ArrayAdapter<P2LessonData> {

	private List<P2LessonData> objects;
	private LayoutInflater inflater=null;
	private ImageLoader imgloader;
	private DisplayImageOptions option;
	private Animation am_in,am_out;
	/**
	 * Reassigned on each getView call to the holder of the row being bound.
	 */
	private ViewHolder holder;
	
	/**
	 * Hold the most recently bound lesson's values; getView writes them to the row in the same
	 * call that sets them.
	 */
	private String ls_id,
				   ls_color,
				   ls_name,
				   ls_chapter_length,
				   sort_seq,
				   ls_link,
				   ls_logo;
	
	public LessonListAdapter(Context context, int ResourceId, List<P2LessonData> data) {
		super(context, ResourceId, data);
		objects=data;
		inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		am_in = AnimationUtils.loadAnimation(getContext(),R.animator.fadein);
		am_out = AnimationUtils.loadAnimation(getContext(),R.animator.fadein);
		
		 // Get singletone instance of ImageLoader
        imgloader = ImageLoader.getInstance();        
        imgloader.init(ImageLoaderConfiguration.createDefault(context));        
        // Passing 0 for the loading, failure and empty-link images gives no placeholder resource,
        // unlike the blank drawable the other adapters use; images are cached in memory and on
        // disk.
        option = new DisplayImageOptions.Builder()
                .showImageOnLoading(0)
                .showImageOnFail(0)
                .showImageForEmptyUri(0)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .build();
	}

	public View getView(int position, View convertView, ViewGroup parent){
		View vi=convertView;
		holder=new ViewHolder();
		
		// Fresh animation instances per call, so each row's fade-in carries its own listener.
		am_in=AnimationUtils.loadAnimation(getContext(),R.animator.fadein);
		am_out=AnimationUtils.loadAnimation(getContext(),R.animator.fadeout);
		
		if(vi==null){
			// Inflated without a parent; the header layout, logo view and name view are cached in
			// the holder and stored as the tag.
			vi=inflater.inflate(R.layout.part_lessonbox,null);
			
			//Bind to view holder
			holder.layout_header=(RelativeLayout)vi.findViewById(R.id.layout_lesson_header);
			holder.img_header=(ImageView)vi.findViewById(R.id.img_lesson_pic);
			holder.tv_headername=(TextView)vi.findViewById(R.id.txt_lesson_name);
			vi.setTag(holder);
		}else{
			holder=(ViewHolder)vi.getTag();
		}
		
		// A null entry skips binding, leaving a recycled row's previous color, name and logo.
		P2LessonData obj=objects.get(position);
		if(obj!=null){
			ls_id=obj.getId();
			ls_color=obj.getColor();
			ls_name=obj.getName();
			ls_link=obj.getLogo_link();
			
			// Color.parseColor accepts forms such as "#336699" (opaque blue-grey) or "#AARRGGBB"
			// and throws IllegalArgumentException for a string it cannot parse; a null color fails
			// as well, so each lesson's color must be in one of these forms.
			holder.layout_header.setBackgroundColor(Color.parseColor(ls_color));
			holder.tv_headername.setText(ls_name);
			
			// Starts loading this lesson's logo into the header image view.
			imgloader.displayImage(ls_link,holder.img_header,option);			
			final String link=ls_link;
			final ImageView img_header=holder.img_header;
			am_in.setAnimationListener(new AnimationListener() {					
				@Override
				public void onAnimationStart(Animation animation) {
				}
				@Override
				public void onAnimationRepeat(Animation animation) {					
				}
				@Override
				public void onAnimationEnd(Animation animation) {					
					// Reloads this row's own link into this row's header, kept in locals, since the
					// fields hold whatever row was bound last.
					imgloader.displayImage(link,img_header,option);
					am_out.setAnimationListener(new AnimationListener() {						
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
			// The logo view is made visible and given this call's fade-in, whose end reloads the
			// logo through the listener above.
			holder.img_header.setVisibility(View.VISIBLE);			
			holder.img_header.setAnimation(am_in);
		}
		
		// Returns the recycled or newly inflated view for the list to show.
		return vi;		
	}
	
	/**
	 * Caches a row's header views found at inflation so recycled rows skip findViewById.
	 */
	static class ViewHolder{
		private ImageView img_header;
		private RelativeLayout layout_header;
		private TextView tv_headername;
	}
}
