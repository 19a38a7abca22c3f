/*
 * Binds feed entries to rows of the part_newsbox layout, each row showing a date text, message,
 * like count, comment count and a picture. getView takes the row's cached ViewHolder from a
 * recycled view's tag, or inflates a new row. It then copies the entry's values into adapter-wide
 * string fields from whichever of its news, showcase or activity payloads the type string selects,
 * and writes those fields to the row's views. The picture is requested from the ImageLoader
 * singleton that the constructor initialises, and requested again when the row's fade-in animation
 * ends.
 */
package com.beltetra.controller;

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
import com.beltetra.helper.SharedPreferencesHelper;
import com.beltetra.model.P2ActivityData;
import com.beltetra.model.P2Comment;
import com.beltetra.model.P2FeedsData;
import com.beltetra.model.P2Like;
import com.beltetra.model.P2NewsData;
import com.beltetra.model.P2Picture;
import com.beltetra.model.P2ShowcaseData;

import java.util.List;

public class FeedsListAdapter extends ArrayAdapter<P2FeedsData> {

	/**
	 * Reassigned on every getView call, so it refers to the holder of the row currently being
	 * bound rather than to any one row.
	 */
	private ViewHolder holder=null;
	private LayoutInflater inflater=null;
	private Context context;
	private ImageLoader imgloader;
	private DisplayImageOptions option;
	/**
	 * The same list handed to the ArrayAdapter superclass; getView reads entries from it by
	 * position.
	 */
	private List<P2FeedsData> objects;
	private SharedPreferencesHelper prefer;
	/**
	 * Replaced by freshly loaded instances on every getView call, so each bound row gets its own
	 * fade-in object and listener.
	 */
	private Animation am_in,am_out;
	
	/**
	 * Per-row values live in fields, not locals, so they hold whatever the last getView call
	 * bound; the animation callback therefore reads its row's link and view from locals.
	 */
	private String obj_id,
				   obj_type,
				   obj_created_at,
				   obj_updated_at;
				   
	/**
	 * Display values taken from the selected payload; the showcase branch sets no picture id, so
	 * fe_obj_picture_id keeps an earlier row's value for showcase rows.
	 */
	private String fe_obj_id,
				   fe_obj_name,
				   fe_obj_messsage,
				   fe_obj_picture_id,
				   fe_obj_picture_link,
				   fe_obj_like_count,
				   fe_obj_like_status,
				   fe_obj_comment_count,
				   fe_obj_create_at;
	
	public FeedsListAdapter(Context ctx, int textViewResourceId,
			List<P2FeedsData> data) {
		super(ctx, textViewResourceId, data);
		context=ctx;
		objects=data;
		inflater=(LayoutInflater)ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		prefer=new SharedPreferencesHelper(getContext());
		
		// These constructor-loaded animations are replaced before any row uses them, because
		// getView loads new ones, with am_out from fadeout, on each call.
		am_in = AnimationUtils.loadAnimation(getContext(),R.animator.fadein);
		am_out = AnimationUtils.loadAnimation(getContext(),R.animator.fadein);
								 
        // Get singletone instance of ImageLoader
        imgloader = ImageLoader.getInstance();
        // Initialises the process-wide ImageLoader singleton with a default configuration built
        // from this context; the lesson adapters call init on the same instance.
        imgloader.init(ImageLoaderConfiguration.createDefault(ctx));
        // Shows img_blank while loading, on failure and for an empty link, and caches loaded
        // images in memory and on disk so repeated requests for the same link can be served from
        // cache.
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
		View vi=convertView;		
		// A fresh holder is created on each call but kept only when the row is inflated below; for
		// a recycled view it is replaced by the holder stored in that view's tag.
		holder=new ViewHolder();		
		
		am_in = AnimationUtils.loadAnimation(getContext(),R.animator.fadein);
		am_out = AnimationUtils.loadAnimation(getContext(),R.animator.fadeout);
		
		if(vi==null){
			// Inflated without a parent; its child views are looked up once, cached in the holder
			// and stored as the tag for later reuse.
			vi=inflater.inflate(R.layout.part_newsbox,null);
			holder.tv_date=(TextView)vi.findViewById(R.id.txt_feeddate);
			holder.tv_msg=(TextView)vi.findViewById(R.id.txt_feeddesc);
			holder.img_pic=(ImageView)vi.findViewById(R.id.imgv_feedpic);
			holder.tv_like_count=(TextView)vi.findViewById(R.id.txt_countlike);
			holder.tv_comment_count=(TextView)vi.findViewById(R.id.txt_countcomment);
			vi.setTag(holder);
		}else{
			holder=(ViewHolder)vi.getTag();
		}
		
		// A null entry skips all binding, so a recycled row keeps the texts and picture of
		// whatever entry it showed before.
		P2FeedsData data=objects.get(position);		
		if(data!=null){			
			obj_id = data.getId();
			obj_type=data.getType();
			obj_created_at=data.getCreated_at();
			obj_updated_at=data.getUpdated_at();
			
			// The type must be non-null for equals to be called. A type other than these three
			// runs no branch, so the fe_ fields still hold the previous row's values when they are
			// written below. The chosen payload and its like and comment objects must be non-null,
			// and so must the picture for news and activity.
			if(obj_type.equals("news")){				
				P2NewsData news=data.getNews();
				fe_obj_id = news.getId();
				fe_obj_name = news.getName();
				fe_obj_messsage= news.getMessage();
				
				P2Picture pic=news.getPicture();
				fe_obj_picture_id=pic.getId();
				fe_obj_picture_link=pic.getLink();
				
				P2Like like=news.getLike();				
				fe_obj_like_count=like.getLength();
				fe_obj_like_status=like.getIs_liked();
				
				P2Comment comment=news.getComment();
				fe_obj_comment_count=comment.getLength();
				fe_obj_create_at=news.getCreated_text();																			
			}else if(obj_type.equals("showcase")){								
				P2ShowcaseData showcase=data.getShowcase();
				fe_obj_id = showcase.getId();
				fe_obj_name = showcase.getName();
				fe_obj_messsage= showcase.getDescription();
				// Showcase rows use the thumbnail link as their picture, with no picture object to
				// read.
				fe_obj_picture_link=showcase.getThumb();
				
				P2Like like=showcase.getLike();				
				fe_obj_like_count=like.getLength();
				fe_obj_like_status=like.getIs_liked();
				
				P2Comment comment=showcase.getComment();
				fe_obj_comment_count=comment.getLength();
				fe_obj_create_at=showcase.getCreated_text();
				
			}else if(obj_type.equals("activity")){
				P2ActivityData act=data.getActivity();
				fe_obj_id = act.getId();
				fe_obj_name = act.getName();
				fe_obj_messsage= act.getMessage();
				
				P2Picture pic=act.getPicture();
				fe_obj_picture_id=pic.getId();
				fe_obj_picture_link=pic.getLink();
				
				P2Like like=act.getLike();				
				fe_obj_like_count=like.getLength();
				fe_obj_like_status=like.getIs_liked();
				
				P2Comment comment=act.getComment();
				fe_obj_comment_count=comment.getLength();
				fe_obj_create_at=act.getCreated_text();
				
			}			
			// Written straight from the fields the branch above just filled, before any other row
			// can overwrite them.
			holder.tv_date.setText(fe_obj_create_at);
			holder.tv_msg.setText(fe_obj_messsage);
			holder.tv_like_count.setText(fe_obj_like_count);
			holder.tv_comment_count.setText(fe_obj_comment_count);
			
			// Starts loading this row's picture into its view, with the blank placeholder shown
			// until the image arrives.
			imgloader.displayImage(fe_obj_picture_link,holder.img_pic,option);						
			final String picture_link=fe_obj_picture_link;
			final ImageView img_pic=holder.img_pic;
			am_in.setAnimationListener(new AnimationListener() {					
				@Override
				public void onAnimationStart(Animation animation) {
				}
				@Override
				public void onAnimationRepeat(Animation animation) {					
				}
				@Override
				public void onAnimationEnd(Animation animation) {					
					// Runs when the fade-in ends and loads this row's picture again into this
					// row's view, both kept in locals rather than the shared fields.
					imgloader.displayImage(picture_link,img_pic,option);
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
			holder.img_pic.setVisibility(View.VISIBLE);			
			holder.img_pic.setAnimation(am_in);			
		}
		// Returns the recycled or newly inflated view; its contents are refreshed only when the
		// entry is non-null.
		return vi;
	}
	
	/**
	 * Caches a row's child views at inflation so recycled rows skip findViewById.
	 */
	static class ViewHolder{
		private TextView tv_date,
						 tv_msg,
						 tv_like_count,
						 tv_comment_count
						 ;
		private ImageView img_pic;
	}
}
