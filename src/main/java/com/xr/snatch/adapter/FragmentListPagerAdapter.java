/*
 * Serves a list of fragments to a ViewPager by position, with the page count equal to the list
 * size.
 */
package com.xr.snatch.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import java.util.List;

public class FragmentListPagerAdapter extends FragmentPagerAdapter {
	
	private List fragments;

	public FragmentListPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	/**
	 * The list must hold Fragment instances, because getItem casts each element.
	 */
	public FragmentListPagerAdapter(FragmentManager fm, List fs) {
		super(fm);
		this.fragments=fs;
	}

	@Override
	public Fragment getItem(int position) {
		return (Fragment)this.fragments.get(position);
	}

	@Override
	public int getCount() {
		return this.fragments.size();
	}
	
	@Override  
    public Object instantiateItem(ViewGroup container, int position) {  
         return super.instantiateItem(container, position);
    }
	
	/**
	 * Returning POSITION_NONE makes ViewPager treat every existing page as changed after
	 * notifyDataSetChanged, so it re-instantiates each page instead of keeping old positions.
	 */
	@Override  
    public int getItemPosition(Object object){
        return POSITION_NONE;
    }  
	
	@Override  
    public void destroyItem(ViewGroup container, int position, Object object) {
	    // pages are intentionally never destroyed
	}

}
