/*
 * Hosts a four-page view pager with a row of image buttons acting as tabs, and also drives a title
 * text and two action buttons that live in the host activity's layout. onCreateView inflates the
 * pager and tabs, attaches the adapter and marks the first tab selected. onActivityCreated, which
 * runs after it, looks up the title and action buttons in the activity. This fragment is the click
 * listener for all six buttons, and onClick tells them apart by view id. A tab click moves the
 * pager, selects that tab and clears the other three, sets the title, and shows the action buttons
 * only for page 0.
 */
package com.beltetra.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.beltetra.controller.CustomViewPager;
import com.beltetra.controller.MainPageAdapter;
import com.beltetra.dancezone.NotificationsActivity;
import com.beltetra.dancezone.R;
import com.beltetra.dancezone.UserSettingActivity;
import com.beltetra.helper.SharedPreferencesHelper;

public class Base extends Fragment implements View.OnClickListener {

	/**
	 * Page indices follow the tab order used in onClick: 0 update, 1 menu, 2 member, 3 contact.
	 */
	private CustomViewPager viewpager;
	private ImageButton imgB_menu, imgB_member, imgB_contact, imgB_update;
	/**
	 * These belong to the activity's layout, not this fragment's view, so they are only set once
	 * onActivityCreated has run.
	 */
	private ImageButton btn_action_left, btn_action_right; 
	private TextView titlebar;
	private SharedPreferencesHelper prefer;

	public Base(){}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// Looked up through the activity because the title bar is outside the view inflated in
		// onCreateView.
		titlebar = (TextView) this.getActivity().findViewById(R.id.custom_title_txt);
		btn_action_left = (ImageButton) this.getActivity().findViewById(R.id.butaction_setting);
		btn_action_right = (ImageButton) this.getActivity().findViewById(R.id.butaction_notifications);
		
		// Title of the initially shown Updates page
		titlebar.setText("Updates");
		
		// The action buttons share onClick with the tabs; their own ids select their branches.
		btn_action_left.setOnClickListener(this);
		btn_action_right.setOnClickListener(this);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Inflate a new View from layout
		View view = inflater.inflate(R.layout.part_base, container, false);
		
		viewpager = (CustomViewPager) view.findViewById(R.id.main_pager);
	
		imgB_update = (ImageButton) view.findViewById(R.id.imgbut_update);
		imgB_menu = (ImageButton) view.findViewById(R.id.imgbut_menu);
		imgB_member = (ImageButton) view.findViewById(R.id.imgbut_member);
		imgB_contact = (ImageButton) view.findViewById(R.id.imgbut_contact);
		
		prefer = new SharedPreferencesHelper(getActivity());
		
		// Set PageViewer to Viewpager Adapter
		viewpager.setAdapter(buildAdapter());
		
		// Start with the Updates tab selected
		imgB_update.setSelected(true);
		
		// Call onClick fn to Button;
		imgB_update.setOnClickListener(this);
		imgB_menu.setOnClickListener(this);
		imgB_member.setOnClickListener(this);
		imgB_contact.setOnClickListener(this);
		
		return view;
	}

	// View Pager Adapter
	private PagerAdapter buildAdapter() {
		// The pages are fragments nested inside this one, so the adapter gets the child fragment
		// manager rather than the activity's.
		return(new MainPageAdapter(getActivity(), getChildFragmentManager()));
	}
	
	// Override ImageButton onClick
	@Override
	public void onClick(View v) {

		// Each tab branch acts only when its button is not already selected, so tapping the
		// current tab again does nothing.
		switch(v.getId()){
		case R.id.imgbut_update :
			if(imgB_update.isSelected() != true){
				
				// Page 0 is the only one that keeps both action buttons visible.
				viewpager.setCurrentItem(0);
				
				imgB_update.setSelected(true);
				imgB_menu.setSelected(false);
				imgB_member.setSelected(false);
				imgB_contact.setSelected(false);
		
				titlebar.setText("Updates");
				btn_action_left.setVisibility(View.VISIBLE);
				btn_action_right.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.imgbut_menu :		
			if(imgB_menu.isSelected() != true){
				
				viewpager.setCurrentItem(1);
				
				imgB_menu.setSelected(true);
				imgB_update.setSelected(false);
				imgB_member.setSelected(false);
				imgB_contact.setSelected(false);
				
				// The title shown for each tab is set here, not read from the page itself.
				titlebar.setText("Showcase");
				// GONE rather than INVISIBLE, so the hidden buttons also give up their space in
				// the title bar.
				btn_action_left.setVisibility(View.GONE);
				btn_action_right.setVisibility(View.GONE);
			}
			break;
		case R.id.imgbut_member :
			if(imgB_member.isSelected() != true){
				
				viewpager.setCurrentItem(2);
				
				imgB_member.setSelected(true);
				imgB_update.setSelected(false);
				imgB_menu.setSelected(false);
				imgB_contact.setSelected(false);
				
				titlebar.setText("Lesson");
				btn_action_left.setVisibility(View.GONE);
				btn_action_right.setVisibility(View.GONE);
			}
			break;
		case R.id.imgbut_contact :
			if(imgB_contact.isSelected() != true){
				
				viewpager.setCurrentItem(3);
				
				imgB_contact.setSelected(true);
				imgB_update.setSelected(false);
				imgB_menu.setSelected(false);
				imgB_member.setSelected(false);
				
				titlebar.setText("Join us");
				
				btn_action_left.setVisibility(View.GONE);
				btn_action_right.setVisibility(View.GONE);
			}
			break;
			
		case R.id.butaction_setting :
			
			// Opens settings only while the pager shows page 0, the same page on which this button
			// is visible.
			if(viewpager.getCurrentItem() == 0){
				Intent intent = new Intent(getActivity(), UserSettingActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.butaction_notifications :
			// Same page 0 check as the settings button, here opening the notifications screen.
			if(viewpager.getCurrentItem() == 0){
				Intent intent = new Intent(getActivity(), NotificationsActivity.class);
				startActivity(intent);
			}
			break;
		}
		
	}	
}
