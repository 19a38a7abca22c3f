/*
 * Creates a new fragment for each of four pager positions, NewsFeeds, ShowCase, LessonPage and
 * Contact in that order, and reports a fixed count of four.
 */
package com.beltetra.controller;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.beltetra.fragment.Contact;
import com.beltetra.fragment.LessonPage;
import com.beltetra.fragment.NewsFeeds;
import com.beltetra.fragment.ShowCase;

public class MainPageAdapter extends FragmentPagerAdapter {
	
    private Context context=null; 
    
    public MainPageAdapter(Context context, FragmentManager fm) {
        super(fm);
        this.context=context;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment=null;
        
        switch(position){
        	case 0:
        		fragment = new NewsFeeds(); 
        		break;
        	case 1:
        		fragment = new ShowCase(); 
        		break;
        	case 2:
        		fragment = new LessonPage();
        		break;
        	case 3:
        		fragment = new Contact();
        		break;
        	// Any position outside 0 to 3 falls back to NewsFeeds.
        	default:
        		fragment = new NewsFeeds();
        		break;
        }

        return fragment;
    }

    @Override
    public int getCount() {
        // Must match the number of cases in getItem, or extra pages show the default fragment.
        return 4; //we have 4 tabs
    }
}
