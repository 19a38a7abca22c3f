/*
 * Shows one study item handed over by the launching screen: its description, a video thumbnail
 * that opens the video in an outside player when tapped, and a button that passes the same item on
 * to a registration screen. onCreate binds the views, sets up the image loader, then reads the
 * received item. That order matters, because the text, the thumbnail and both listeners use the
 * views and the item.
 */
package com.beltetra.dancezone;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.beltetra.model.P2GroupData;

public class StudyActivity extends Activity {

	// //////////////// Part loading /////////////////////
	private DisplayImageOptions option;
	private ImageLoader imgloader;
	private ProgressDialog mProgressDialog;
	// //////////////////////// Control Part ///////////////////////////
	private TextView tv_titlebar;
	private ImageButton but_setting_profile;
	private ImageButton but_notifications;
	private ImageView imgStudy;
	private Button btn_regis;
	private TextView txt_desc;
	private String id_study;
	private String dataStudy=new String();
	// /////// obj receive ///////
	private P2GroupData gp_data;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The custom title feature has to be requested before setContentView. The title layout can
		// only be applied after the content is set.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_study);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,R.layout.part_titlebar);
		
		initWidget();
		initObject();
		// gp_data stays null until this call, so it must come before any use of the item below.
		getBundle();
		
		txt_desc.setText(gp_data.getDescription());
		// The option built in initObject shows the blank placeholder while loading or on failure.
		imgloader.displayImage(gp_data.getVideo().getThumb(),imgStudy,option);
		imgStudy.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Uri url = Uri.parse(gp_data.getVideo().getVideo_link());
				Intent intent = new Intent(Intent.ACTION_VIEW);
				// The mp4 type together with ACTION_VIEW lets the system offer any installed app
				// that can play that video type.
				intent.setDataAndType(url, "video/mp4");
				startActivity(intent);
				
			}
		});
		btn_regis.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(StudyActivity.this,RegisterStudyActivity.class);
				// The item is forwarded under the key "obj_study", not the "obj_group" key it
				// arrived under.
				i.putExtra("obj_study", gp_data);
				startActivity(i);
				
			}
		});
	}
	public void initWidget(){
		tv_titlebar =(TextView) findViewById(R.id.custom_title_txt);
		but_setting_profile=(ImageButton) findViewById(R.id.butaction_setting);
		but_notifications=(ImageButton) findViewById(R.id.butaction_notifications);
		// On this screen the title bar shows only the fixed text, with its two action buttons
		// hidden.
		tv_titlebar.setText("Study");
		but_notifications.setVisibility(View.GONE);
		but_setting_profile.setVisibility(View.GONE);
		imgStudy =(ImageView) findViewById(R.id.imgStudy);
		txt_desc =(TextView) findViewById(R.id.txt_description);
		btn_regis =(Button) findViewById(R.id.btnRegis);
	}
	public void initObject(){
		imgloader = ImageLoader.getInstance();
		imgloader.init(ImageLoaderConfiguration.createDefault(this));
		option = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.img_blank)
				.showImageOnFail(R.drawable.img_blank)
				.showImageForEmptyUri(R.drawable.img_blank)
				.showStubImage(R.drawable.img_blank).cacheInMemory(true)
				.cacheOnDisc(true).build();
	}
	public void getBundle(){
		// The caller must put a P2GroupData under "obj_group", because the cast and the later
		// calls on gp_data depend on it.
		gp_data =(P2GroupData) getIntent().getExtras().getSerializable("obj_group");
	}

}
