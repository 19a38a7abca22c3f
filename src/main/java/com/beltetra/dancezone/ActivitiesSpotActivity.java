/*
 * Shows one activity handed over by the previous screen, with its name, creation text, message and
 * picture, and offers buttons to join or leave it and to open its comments. onCreate sets up the
 * widgets, then the connection checker, data access object and image loader, then reads the
 * serialized activity from the intent before filling the views. The join button keeps its own
 * joined flag and changes its background after each successful server call. The comment button
 * forwards the activity id to the comment screen. Both buttons check connectivity first and show a
 * toast when offline.
 */
package com.beltetra.dancezone;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.beltetra.dao.ActivityDAO;
import com.beltetra.helper.ConnectionDetector;
import com.beltetra.helper.SharedPreferencesHelper;
import com.beltetra.model.P2ActivityData;

public class ActivitiesSpotActivity extends Activity{
	private ImageView imgShowpic;
	private ImageLoader imgloader;
	private DisplayImageOptions option;
	private TextView txt_nameAc,txt_created_text,txt_message;
	private Button btn_join , btn_comment ;
	P2ActivityData activity;
	private TextView tv_titlebar;
	private ImageButton but_profile_setting,but_notification;
	private ConnectionDetector conn;
	private ProgressDialog mProgressDialog;
	private SharedPreferencesHelper prefer;
	private String token,dataActivities;
	ActivityDAO ac_dao;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_activities_spot);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.part_titlebar);
		
		// These calls must come before the block below, which needs the views, the image options
		// and the activity object that they set.
		initWidget();
		initObject();
		getBundle();
		prefer = new SharedPreferencesHelper(this);
		// The stored token is sent with every join and leave request.
		token = prefer.LoadSharedPreference("token");
		
		// Without the extra, the views keep whatever the layout gives them.
		if(activity != null){
			
			txt_nameAc.setText(activity.getName());
			txt_created_text.setText(activity.getCreated_text());
			txt_message.setText(activity.getMessage());
			
			// The built option shows the blank placeholder while loading or on failure.
			imgloader.displayImage(activity.getPicture().getLink(), imgShowpic, option);
			
		}
		
		imgShowpic.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
			}
		});
		
		// The joined state lives only in this listener, so each new screen starts at 0 whatever
		// earlier screens did.
		btn_join.setOnClickListener(new OnClickListener() {
			// 0 = not joined yet, 1 = joined
			int click = 0;
			@Override
			public void onClick(View v) {
				if(conn.isConnectingToInternet()){
					if(click == 0){
						// Only a true result flips the flag and the background; after a failure
						// the flag is unchanged, so the next tap repeats the same request.
						if(ac_dao.joinActivity(token, activity.getId())){
							Toast.makeText(ActivitiesSpotActivity.this, "Success",Toast.LENGTH_SHORT).show();
							// The login button style marks the joined state; the register style
							// further down restores the not-joined look.
							btn_join.setBackgroundDrawable(getResources().getDrawable(R.drawable.style_login_button));
							click = 1;
							
						}else{
							Toast.makeText(ActivitiesSpotActivity.this, "Failed", Toast.LENGTH_SHORT).show();
						}
					}else if(click == 1){
						if(ac_dao.unJoinActicity(token, activity.getId())){
							Toast.makeText(ActivitiesSpotActivity.this, "Success",Toast.LENGTH_SHORT).show();
							btn_join.setBackgroundDrawable(getResources().getDrawable(R.drawable.style_register_button));
							click = 0;
						}else{
							Toast.makeText(ActivitiesSpotActivity.this, "Failed", Toast.LENGTH_SHORT).show();
						}
					}
					
				}else{
					Toast.makeText(getApplicationContext(), "No Internet Connection...!", Toast.LENGTH_SHORT).show();
				}
				
			}
		});
		btn_comment.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if(conn.isConnectingToInternet()){
					
					Intent commentIntent = new Intent(ActivitiesSpotActivity.this, CommentActivity.class);
					// The comment screen receives only the activity id, under the key
					// "id_activities".
					commentIntent.putExtra("id_activities", activity.getId());
					startActivity(commentIntent);
					
				}else{
					Toast.makeText(getApplicationContext(), "No Internet Connection...!", Toast.LENGTH_SHORT).show();
				}				
			}
		});
	}
	public void getBundle(){
		// ActivitiesViewActivity stores the tapped item under "obj_activity"; the cast requires
		// that extra to be a P2ActivityData.
		activity = (P2ActivityData) getIntent().getExtras().getSerializable("obj_activity");
		
	}
	public void initObject(){
		conn = new ConnectionDetector(getApplicationContext());
		ac_dao =  new ActivityDAO(getApplicationContext());
		imgloader = ImageLoader.getInstance();
		// The loader is a shared singleton, and this screen runs init with the default
		// configuration each time it is created.
		imgloader.init(ImageLoaderConfiguration.createDefault(this));
		// Memory and disk caching let a reopened activity show its picture without fetching it
		// again.
		option = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.img_blank)
		.showImageOnFail(R.drawable.img_blank)
		.showImageForEmptyUri(R.drawable.img_blank)
		.showStubImage(R.drawable.img_blank)
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.build();
	}
	
	public void initWidget(){

		tv_titlebar = (TextView) findViewById(R.id.custom_title_txt);
		but_profile_setting = (ImageButton)findViewById(R.id.butaction_setting);
		but_notification = (ImageButton) findViewById(R.id.butaction_notifications);
		// The shared title bar layout is reused, with its two action buttons hidden on this
		// screen.
		tv_titlebar.setText("Activities");
		but_notification.setVisibility(View.GONE);
		but_profile_setting.setVisibility(View.GONE);
		
		imgShowpic = (ImageView) findViewById(R.id.imgShowPic);
		txt_nameAc = (TextView) findViewById(R.id.txt_nameAc);
		txt_created_text = (TextView) findViewById(R.id.txt_dateCreate);
		txt_message = (TextView) findViewById(R.id.txt_message);
		btn_join = (Button)findViewById(R.id.btn_join);
		btn_comment = (Button)findViewById(R.id.btn_comment);
		

	}

}
