/*
 * Shows a contact card with a picture and a set of tappable rows. onCreateView loads one record.
 * When online it asks the DAO first and falls back to the local table's row "1". When offline it
 * reads that row directly, and if neither source has data the text views keep their layout
 * defaults. The record's values are copied into string fields, which the click listeners read at
 * tap time to build their intents: dialer, mail, LINE, the in-app web view or a map. Three other
 * rows open further screens whatever was loaded.
 */
package com.beltetra.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.beltetra.dancezone.ActivitiesViewActivity;
import com.beltetra.dancezone.CalendarActivity;
import com.beltetra.dancezone.ImageViewActivity;
import com.beltetra.dancezone.MyClassActivity;
import com.beltetra.dancezone.R;
import com.beltetra.dancezone.WebviewActivity;
import com.beltetra.dao.JoinUsDAO;
import com.beltetra.db.P2JoinUsDataDB;
import com.beltetra.helper.ConnectionDetector;
import com.beltetra.model.P2JoinUsData;
import com.beltetra.model.P2Picture;

public class Contact extends Fragment {
	
	/**
	 * Whole rows act as tap targets; the text views inside them only display the values.
	 */
	private LinearLayout ln_phone, ln_web, ln_line;
	private LinearLayout ln_fb, ln_tw, ln_youtube;
	private LinearLayout ln_mail, ln_map;
	private LinearLayout ln_activities, ln_class, ln_calendar;
	private JoinUsDAO joindao;
	private ImageLoader imgloader;
	private ConnectionDetector conn;
	private P2JoinUsDataDB joinus_db;
	private DisplayImageOptions option;
	private ImageView imgJoinUs;
	private TextView txt_phone, txt_web, txt_mail;
	private TextView txt_line, txt_fb, txt_tw, txt_youtube;
	/**
	 * Copied from the loaded record and read later by the click listeners; they stay null when no
	 * record was loaded.
	 */
	private String j_phone, j_web, j_mail, j_line, j_facebook;
	private String j_twitter, j_youtube, j_picture;
	private String j_id;
	private P2JoinUsData obj_join;
	

	/**
	 * Fragments need a public no-argument constructor so the framework can recreate them.
	 */
	public Contact(){}
		
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		// Inflate a new View from layout
		View view = inflater.inflate(R.layout.activity_join_us, container, false);
		
		imgJoinUs = (ImageView)view.findViewById(R.id.imgJoinUs);
		txt_phone = (TextView)view.findViewById(R.id.txt_phone);
		txt_web = (TextView)view.findViewById(R.id.txt_web);
		txt_mail = (TextView)view.findViewById(R.id.txt_mail);
		txt_line = (TextView)view.findViewById(R.id.txt_line);
		txt_fb = (TextView)view.findViewById(R.id.txt_fb);
		txt_tw = (TextView)view.findViewById(R.id.txt_tw);
		txt_youtube = (TextView)view.findViewById(R.id.txt_youtube);
		
		joindao = new JoinUsDAO(getActivity());
		conn = new ConnectionDetector(getActivity());
        joinus_db = new P2JoinUsDataDB(getActivity());
		// ImageLoader is a shared singleton, and it is initialised here before displayImage uses
		// it below.
		imgloader = ImageLoader.getInstance();
		imgloader.init(ImageLoaderConfiguration.createDefault(getActivity()));
		
		// The same blank drawable covers loading, failure and a null or empty link, and images are
		// cached in memory and on disk.
		option = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.img_blank)
			.showImageOnFail(R.drawable.img_blank)
			.showImageForEmptyUri(R.drawable.img_blank)
			.cacheInMemory(true)
			.cacheOnDisc(true)
			.build();
		
		// Online with a DAO result, that record is used. If the DAO returns null, the local row
		// "1" is used if chkJoinUs reports data. Otherwise nothing is shown.
		if(conn.isConnectingToInternet()){
			obj_join = joindao.getJoinUsData();
			
			if(obj_join == null){
				if(joinus_db.chkJoinUs() == true){
					// The local copy is always read by the fixed id "1".
					obj_join = joinus_db.getDataById("1");
				} else {
					obj_join = null;
				}
			}
			
		} else {
			if(joinus_db.chkJoinUs() == true){
				obj_join = joinus_db.getDataById("1");
			} else {
				obj_join = null;
			}
		}
		
		// With no record, the text fields and the picture keep their layout defaults.
		if(obj_join != null){
			
			j_id = obj_join.getId();
			j_phone = obj_join.getPhone();
			j_web = obj_join.getWebsite();
			j_mail = obj_join.getEmail();
			j_line = obj_join.getLine();
			j_facebook = obj_join.getFacebook();
			j_twitter = obj_join.getTwitter();
			j_youtube = obj_join.getYoutube();
			P2Picture j_pic = obj_join.getPicture();
			// A record without a picture leaves j_picture null, and the blank drawable shows.
			j_picture = j_pic != null ? j_pic.getLink() : null;
			
			imgloader.displayImage(j_picture, imgJoinUs, option);
			
			txt_phone.setText(j_phone);
			txt_web.setText(j_web);
			txt_mail.setText(j_mail);
			txt_line.setText(j_line);
			txt_fb.setText(j_facebook);
			txt_tw.setText(j_twitter);
			txt_youtube.setText(j_youtube);
		}
		
		ln_phone = (LinearLayout)view.findViewById(R.id.ln_phone);
		ln_web = (LinearLayout)view.findViewById(R.id.ln_web);
		ln_mail = (LinearLayout)view.findViewById(R.id.ln_mail);
		ln_line = (LinearLayout)view.findViewById(R.id.ln_line);
		ln_fb = (LinearLayout)view.findViewById(R.id.ln_fb);
		ln_tw = (LinearLayout)view.findViewById(R.id.ln_tw);
		ln_youtube = (LinearLayout)view.findViewById(R.id.ln_youtube);
		ln_map = (LinearLayout)view.findViewById(R.id.ln_map);
		ln_activities = (LinearLayout)view.findViewById(R.id.ln_activities);
		ln_class = (LinearLayout)view.findViewById(R.id.ln_class);
		ln_calendar = (LinearLayout)view.findViewById(R.id.ln_calendar);
		
		// A tap opens the full picture, passing its link under the extra key "Romeo", which the
		// receiving screen must read with the same key.
		imgJoinUs.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				
				// j_picture is null when no record, or a record without a picture, was loaded.
				if(j_picture != null){
					Intent intent = new Intent(getActivity(), ImageViewActivity.class);
					intent.putExtra("Romeo", j_picture);
					getActivity().startActivity(intent);
				} else {
					Log.e("ERR : ", "No Photo ID");
				}
			}
			
		});
		
		// This row and the two below open their screens unconditionally, independent of the loaded
		// record.
		ln_activities.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				
				Intent activitiesView = new Intent(getActivity(), ActivitiesViewActivity.class);
				getActivity().startActivity(activitiesView);
				
			}
				
		});
			
		ln_class.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				
				Intent classIntent = new Intent(getActivity(),MyClassActivity.class);
				getActivity().startActivity(classIntent);
				
			}
				
		});
		
		ln_calendar.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				
				Intent calendar = new Intent(getActivity(), CalendarActivity.class);
				getActivity().startActivity(calendar);		
			}
			
		});
		
		// The coordinates and label are fixed in this URI, not taken from the loaded record.
		ln_map.setOnClickListener(new View.OnClickListener(){
			
			@Override
			public void onClick(View v) {
				Intent map = new Intent(android.content.Intent.ACTION_VIEW);
				map.setData(Uri.parse("geo:12.3456789,45.6789012?q=12.3456789,45.6789012(Example Studio)"));
				getActivity().startActivity(map);
			}
		});
		
		ln_phone.setOnClickListener(new View.OnClickListener(){
			
			@Override
			public void onClick(View v) {
				// ACTION_VIEW with a tel: URI opens the dialer with the number filled in rather
				// than placing the call.
				Intent phone = new Intent(Intent.ACTION_VIEW);
				phone.setData(Uri.parse("tel:" + j_phone));
				getActivity().startActivity(phone);
			}
		});		
		
		ln_web.setOnClickListener(new View.OnClickListener(){
			
			@Override
			public void onClick(View v) {
				
				// The website opens in the app's own web view, passed under the key "URL".
				Intent webview = new Intent(getActivity(), WebviewActivity.class);
				webview.putExtra("URL",j_web);
				getActivity().startActivity(webview);
			}
		});		
		
		ln_mail.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// ACTION_SENDTO with a mailto: URI limits the choice to apps that handle email.
				Intent mail = new Intent(Intent.ACTION_SENDTO);
				mail.setData(Uri.parse("mailto:" + j_mail));
				getActivity().startActivity(mail);
			}
		});		
		
		ln_line.setOnClickListener(new View.OnClickListener(){
			
			@Override
			public void onClick(View v) {
				Intent line = new Intent(Intent.ACTION_VIEW);
				// Deep link built from the stored LINE id.
				line.setData(Uri.parse("line://user/" + j_line));
				// Only the LINE app opens this link; without it the tap says so.
				try {
					getActivity().startActivity(line);
				} catch (ActivityNotFoundException e) {
					Toast.makeText(getActivity(), "Can't find LINE app", Toast.LENGTH_SHORT).show();
				}
				
			}
		});		
				
		ln_fb.setOnClickListener(new View.OnClickListener(){
			
			@Override
			public void onClick(View v) {
				// The Facebook, Twitter and YouTube rows all hand the stored value, as is, to the
				// in-app web view under "URL".
				Intent webview = new Intent(getActivity(), WebviewActivity.class);
				webview.putExtra("URL",j_facebook);
				getActivity().startActivity(webview);
				
			}
		});		
		
		ln_tw.setOnClickListener(new View.OnClickListener(){
			
			@Override
			public void onClick(View v) {
				Intent webview = new Intent(getActivity(), WebviewActivity.class);
				webview.putExtra("URL",j_twitter);
				getActivity().startActivity(webview);
				
			}
		});		
		
		ln_youtube.setOnClickListener(new View.OnClickListener(){
			
			@Override
			public void onClick(View v) {
				Intent webview = new Intent(getActivity(), WebviewActivity.class);
				webview.putExtra("URL",j_youtube);
				getActivity().startActivity(webview);
				
			}
		});		
		return view; 
	}
	

}
