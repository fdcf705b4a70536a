/*
 * Serves a fixed set of three guide pages to a ViewPager, each a GuidePageFragment built for its
 * position from 0 to 2.
 */
package com.norreza.android.adapter;

import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.norreza.android.fragment.GuidePageFragment;

public class MainPagerAdapter extends FragmentPagerAdapter {

	public MainPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public int getCount() {
		
		return 3;
	}

	@Override
	public Fragment getItem(int position) {

		return GuidePageFragment.newInstance(position);
	}
	
}
