/*
 * Binds video entries to rows of the inpart_videobox layout, each showing a thumbnail, a name and
 * a description. getView takes the row's ViewHolder from a recycled view's tag or inflates a new
 * row. It copies the entry's values into adapter-wide string fields and writes the name and
 * description to the row. The thumbnail is requested from the ImageLoader singleton immediately
 * and again when the row's fade-in animation ends.
 */
package com.beltetra.controller;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.beltetra.dancezone.R;
import com.beltetra.model.P2VideoData;

import java.util.ArrayList;
import java.util.List;

public class LessonVideoAdapter extends ArrayAdapter<P2VideoData> {

	private ViewHolder holder=null;
	/**
	 * The initial empty list is replaced in the constructor by the caller's list, which is also
	 * the one passed to the superclass.
	 */
	private List<P2VideoData> objects=new ArrayList<P2VideoData>();
	private LayoutInflater inflater=null;
	private Animation am_in,am_out;
	private ImageLoader imgloader;
	private DisplayImageOptions option;
	private Context context;
	private VideoSwitching videoswt;
	/**
	 * Hold the most recently bound video's values; name, description and thumb are written to the
	 * row in the same call that sets them.
	 */
	private String vd_id,
				   vd_name,
				   vd_desc,
				   vd_is_public,
				   vd_thumb,
				   vd_link,
				   vd_color,
				   vd_can_see;
	
	
	/**
	 * Silences the lint check on casting the getSystemService result to LayoutInflater.
	 */
	@SuppressLint("ServiceCast")
	public LessonVideoAdapter(Context context, int ResourceID,
			List<P2VideoData> data) {
		super(context, ResourceID, data);
		this.objects=data;		
		inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);		    
		
        // Get singletone instance of ImageLoader
        imgloader = ImageLoader.getInstance();        
        // Initialises the same ImageLoader singleton that the other adapters initialise, using a
        // default configuration built from this context.
        imgloader.init(ImageLoaderConfiguration.createDefault(context));        
        // Shows img_blank while loading, on failure and for an empty thumb link, and caches loaded
        // thumbnails in memory and on disk.
        option = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.img_blank)
                .showImageOnFail(R.drawable.img_blank)
                .showImageForEmptyUri(R.drawable.img_blank)
                .showStubImage(R.drawable.img_blank)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .build();
	}
	
	public View getView(int position, View convertView, ViewGroup parent){
		View v=convertView;
		// A fresh holder is kept only when the row is inflated below; a recycled view supplies its
		// own holder from its tag.
		holder=new ViewHolder();
		// New animation instances on each call, so the listener set below belongs to this row
		// alone.
		am_in=AnimationUtils.loadAnimation(getContext(), R.animator.fadein);
		am_out=AnimationUtils.loadAnimation(getContext(), R.animator.fadeout);
		
		if(v==null){
			// Inflated without a parent; the thumbnail and both text views are looked up once and
			// stored in the holder, which becomes the view's tag.
			v=inflater.inflate(R.layout.inpart_videobox,null);
			//bind to holder
			holder.img_vd_thumb=(ImageView)v.findViewById(R.id.img_video_thumb);
			holder.tv_vd_name=(TextView)v.findViewById(R.id.txt_video_name);			
			holder.tv_vd_desc=(TextView)v.findViewById(R.id.txt_video_message);			
			v.setTag(holder);
		}else{
			holder=(ViewHolder)v.getTag();
		}
		
		// A null entry skips binding, so a recycled row keeps the previous video's name,
		// description and thumbnail.
		P2VideoData obj=objects.get(position);
		if(obj!=null){
			vd_id=obj.getId();
			vd_name=obj.getName();
			vd_desc=obj.getDescription();
			vd_is_public=obj.getIs_public();
			vd_thumb=obj.getThumb();
			vd_can_see=obj.getCan_see();
			vd_color=obj.getColor();
			//assign value
			holder.tv_vd_name.setText(vd_name);
			holder.tv_vd_desc.setText(vd_desc);
			
			// Starts loading the thumbnail, with the blank placeholder shown until it arrives.
			imgloader.displayImage(vd_thumb,holder.img_vd_thumb,option);						
			final ImageView img_vd_thumb=holder.img_vd_thumb;
			am_in.setAnimationListener(new AnimationListener() {					
				@Override
				public void onAnimationStart(Animation animation) {
				}
				@Override
				public void onAnimationRepeat(Animation animation) {					
				}
				@Override
				public void onAnimationEnd(Animation animation) {					
					// This callback reads the thumb from the captured item and the view from a
					// local rather than the fields, so it always reloads this row's own thumbnail
					// into this row even if later rows changed vd_thumb and holder.
					imgloader.displayImage(obj.getThumb(),img_vd_thumb,option);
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
			// The thumbnail view is made visible and given this call's fade-in, whose end reloads
			// the thumbnail through the listener above.
			holder.img_vd_thumb.setVisibility(View.VISIBLE);
			holder.img_vd_thumb.setAnimation(am_in);
		}		
		
		// Returns the recycled or newly inflated view for the list to show.
		return v;		
	}
	
	/**
	 * Caches a row's thumbnail and text views, which are looked up once at inflation.
	 */
	static class ViewHolder{
		private ImageView img_vd_thumb,
						  img_vd_status;
		private TextView  tv_vd_name,
						  tv_vd_desc;
	}
}
