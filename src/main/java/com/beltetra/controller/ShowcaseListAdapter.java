/*
 * Binds P2ShowcaseData to showcase boxes: the name, a duration in seconds shown as mm:ss, a
 * view-count label, and a thumbnail loaded through Universal Image Loader with a blank
 * placeholder. Views are reused through a ViewHolder kept as the tag. Fresh fade animations are
 * loaded on every bind; the fade-in is attached to the thumbnail, and when it ends the thumbnail
 * is requested again. ConvertAMinute and ConvertViewCount parse their strings as int, so
 * non-numeric text throws NumberFormatException.
 */
package com.beltetra.controller;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.beltetra.dancezone.R;
import com.beltetra.model.P2ShowcaseData;

import java.util.List;

public class ShowcaseListAdapter extends ArrayAdapter<P2ShowcaseData> {
	
	private LayoutInflater inflater    = null;
	private ViewHolder     holder      = null;
	private Animation 	   am_out,am_in;

	private com.nostra13.universalimageloader.core.ImageLoader	imgloader;
	private DisplayImageOptions									option;
	private List<P2ShowcaseData> objects;

	private String sc_id,sc_name,sc_duration,sc_thumb,sc_view_count;
	
	public ShowcaseListAdapter(Context context, int ResourceId,List<P2ShowcaseData> objects) {
		super(context, ResourceId, objects);

		this.objects = objects;
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		imgloader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
		imgloader.init(ImageLoaderConfiguration.createDefault(context));
		// img_blank shows while loading, on failure and for an empty URI; images are cached in
		// memory and on disk.
		option = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.img_blank)
		.showImageOnFail(R.drawable.img_blank).showImageForEmptyUri(R.drawable.img_blank)
		.showStubImage(R.drawable.img_blank).cacheInMemory(true).cacheOnDisc(true).build();	
		
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		View vi = convertView;
		holder = new ViewHolder();
		
		// Loaded on every call, so each row's thumbnail gets its own animation object and its
		// listener is not replaced by later rows.
		am_in  = AnimationUtils.loadAnimation(getContext(), R.animator.fadein);
		am_out = AnimationUtils.loadAnimation(getContext(), R.animator.fadeout);
		
		// A new row inflates its layout and finds its four views once; a recycled row reads them
		// back from the tag.
		if(vi==null){
			
			vi = inflater.inflate(R.layout.part_showcasebox, null);
			
			holder.imgv_thumb  = (ImageView) vi.findViewById(R.id.img_showcase_thumb);
			holder.tv_duration = (TextView) vi.findViewById(R.id.txt_showcase_duration);
			holder.tv_name     = (TextView) vi.findViewById(R.id.txt_showcase_name);
			holder.tv_view     = (TextView) vi.findViewById(R.id.txt_showcase_viewc);
			
			vi.setTag(holder);
			
		}else{
			
			holder       = (ViewHolder)vi.getTag();
		}

		final P2ShowcaseData obj = objects.get(position);
		if(obj != null){
			
			sc_id         = obj.getId();
			sc_name       = obj.getName();
			sc_duration   = obj.getDuration();
			sc_thumb      = obj.getThumb();
			sc_view_count = obj.getView_count();
			
			holder.tv_name.setText(sc_name);
			holder.tv_duration.setText(ConvertAMinute(sc_duration));
			holder.tv_view.setText(ConvertViewCount(sc_view_count));
			imgloader.displayImage(obj.getThumb(), holder.imgv_thumb, option);
			final ImageView imgv_thumb = holder.imgv_thumb;
			
			am_in.setAnimationListener(new Animation.AnimationListener() {
				
				@Override
				public void onAnimationStart(Animation animation) {
					
				}
				
				@Override
				public void onAnimationRepeat(Animation animation) {
					
				}
				
				@Override
				public void onAnimationEnd(Animation animation) {
					
					// When the fade ends, this row's thumbnail is requested again into this row's
					// view (a local, since holder is shared) through the same options and cache.
					imgloader.displayImage(obj.getThumb(), imgv_thumb, option);
					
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
			holder.imgv_thumb.setVisibility(View.VISIBLE);
			holder.imgv_thumb.setAnimation(am_in);
		}
		
		return vi;
	}
	
	//	00:01 , 00:59
	public String ConvertAMinute(String duration){
		
		String min,sec,result;
		// Under a minute the value becomes seconds after "00:", so 7 gives "00:07".
		int d = Integer.parseInt(duration);
		
		if(d < 60){
			
			min    = AssignZero(String.valueOf(d));
			result = "00:" + min;
			
		}else{
			
			// 125 gives m = 2 and s = 5, so "02:05"; minutes of 100 or more keep all digits, so
			// 6000 gives "100:00".
			int m  = d/60;
			int s  = d - (m*60);
			
			min    = AssignZero(String.valueOf(m));
			sec    = AssignZero(String.valueOf(s));
			result = min + ":" + sec;
		}
		
		return result;
	}
	
	public String ConvertViewCount(String view_count){
		
		String result = "";
		// Only counts above 1 take the plural: "12" gives "12 Views", while "1" and "0" give "1
		// View" and "0 View".
		if(Integer.parseInt(view_count) > 1)
			result   = view_count + " Views";
		else
			result   = view_count + " View";
		
		return result;
	}
	
	public String AssignZero(String text){
		
		String result = text;
		
		// Pads only one-character text, so "5" becomes "05" and "12" stays as it is.
		if(text.length() == 1 && text.length() != 0)
			result = "0" + text;
		
		return result;
	}
	
	//ViewHolder
	static class ViewHolder{
		private ImageView imgv_thumb;
		private TextView  tv_duration;
		private TextView  tv_name;
		private TextView  tv_view;
	}
}
