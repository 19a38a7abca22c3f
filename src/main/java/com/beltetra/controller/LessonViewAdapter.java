/*
 * Binds chapter entries to rows of the inpart_lessonbox layout: a chapter picture, a name, a
 * description and a tag strip colored with the chapter's color. getView takes the row's ViewHolder
 * from a recycled view's tag or inflates a new row. It then copies the entry into adapter-wide
 * string fields and writes them to the row. The picture is requested from the ImageLoader
 * singleton right away and again when the row's fade-in animation ends.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.beltetra.dancezone.R;
import com.beltetra.model.P2ChapterData;
import com.beltetra.model.P2Picture;

import java.util.List;

public class LessonViewAdapter extends ArrayAdapter<P2ChapterData>{
	
	private List<P2ChapterData> objects;
	private LayoutInflater inflater=null;
	private Animation am_in,am_out;
	private ImageLoader imgloader;
	private DisplayImageOptions option;
	/**
	 * Reassigned on each getView call to the holder of the row being bound.
	 */
	private ViewHolder holder=null;
	
	/**
	 * Hold the most recently bound chapter's values; getView writes them to the row in the same
	 * call that sets them.
	 */
	private String 
			ch_id,
			ch_name,
			ch_description,
			ch_color,
			ch_link;
	
	public LessonViewAdapter(Context context,int ResourceId,List<P2ChapterData> data){
		super(context,ResourceId,data);
		objects=data;
		inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Get singletone instance of ImageLoader
        imgloader = ImageLoader.getInstance();        
        // Initialises the ImageLoader singleton shared with the other adapters, using a default
        // configuration built from this context.
        imgloader.init(ImageLoaderConfiguration.createDefault(context));        
        // Shows img_blank while loading, on failure and for an empty link, and caches chapter
        // pictures in memory and on disk.
        option = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.img_blank)
                .showImageOnFail(R.drawable.img_blank)
                .showImageForEmptyUri(R.drawable.img_blank)
                .showStubImage(R.drawable.img_blank)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .build();
	}
	
	public View getView(int position,View convertView,ViewGroup parent){
		View vi=convertView;
		// A fresh holder is kept only for a newly inflated row; a recycled view supplies the one
		// stored in its tag.
		holder=new ViewHolder();
		
		// New animation instances on each call, so each row's fade-in carries its own listener.
		am_in=AnimationUtils.loadAnimation(getContext(), R.animator.fadein);
		am_out=AnimationUtils.loadAnimation(getContext(), R.animator.fadeout);
		
		if(vi==null){
			// Inflated without a parent; the picture, both texts and the tag strip are looked up
			// once and cached in the holder, which becomes the view's tag.
			vi=inflater.inflate(R.layout.inpart_lessonbox,null);
			//bind to view holder					
			holder.img_chapter=(ImageView)vi.findViewById(R.id.img_chapter);
			holder.tv_chapter_name=(TextView)vi.findViewById(R.id.txt_chapter_name);
			holder.tv_chapter_desc=(TextView)vi.findViewById(R.id.txt_chapter_msg);
			holder.layout_chapter_tag=(LinearLayout)vi.findViewById(R.id.layout_chaptertag);
			vi.setTag(holder);
		}else{
			holder=(ViewHolder)vi.getTag();
		}		
					
		// A null entry skips binding, leaving a recycled row's previous chapter shown.
		P2ChapterData obj=objects.get(position);
		if(obj!=null){
			ch_id=obj.getId();
			ch_name=obj.getName();
			ch_description=obj.getDescription();
			ch_color=obj.getColor();
			
			// Every non-null chapter needs a non-null picture object, since its link is read
			// without a check.
			P2Picture pic=obj.getPicture();
			ch_link=pic.getLink();
			
			holder.tv_chapter_name.setText(ch_name);
			holder.tv_chapter_desc.setText(ch_description);
			// Color.parseColor takes strings such as "#336699" or "#AARRGGBB" and throws
			// IllegalArgumentException for anything else; a null color fails too, so the chapter's
			// color must be in such a form.
			holder.layout_chapter_tag.setBackgroundColor(Color.parseColor(ch_color));
			
			// Starts loading the chapter picture into its view, with the blank placeholder shown
			// until it arrives.
			imgloader.displayImage(ch_link,holder.img_chapter,option);						
			final String link=ch_link;
			final ImageView img_chapter=holder.img_chapter;
			am_in.setAnimationListener(new AnimationListener() {					
				@Override
				public void onAnimationStart(Animation animation) {
				}
				@Override
				public void onAnimationRepeat(Animation animation) {					
				}
				@Override
				public void onAnimationEnd(Animation animation) {					
					// The picture is reloaded from this row's link into this row's view, kept in
					// locals since the shared fields may belong to another row by then.
					imgloader.displayImage(link,img_chapter,option);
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
			// The picture view is made visible and given this call's fade-in, whose end triggers
			// the second load in the listener above.
			holder.img_chapter.setVisibility(View.VISIBLE);			
			holder.img_chapter.setAnimation(am_in);			
		}		
		
		// Returns the recycled or newly inflated view for the list to show.
		return vi;		
	}
	
	/**
	 * Caches a row's picture, text and tag-strip views found at inflation.
	 */
	static class ViewHolder{
		private ImageView img_chapter;
		private TextView  tv_chapter_name,
						  tv_chapter_desc
						  ;
		private LinearLayout layout_chapter_tag;
	}

}
