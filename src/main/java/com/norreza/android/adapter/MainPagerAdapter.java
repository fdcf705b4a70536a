package com.norreza.android.adapter;

import android.support.v4.a.x;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.norreza.android.fragment.GuidePageFragment;

public class MainPagerAdapter extends x {

	/**
	 * Each position gets a fresh GuidePageFragment built from that position.
	 */
	public MainPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public int b() {
		
		// Fixed at 3, so positions run from 0 to 2.
		return 3;
	}

	@Override
	public Fragment a(int position) {

		return GuidePageFragment.newInstance(position);
	}
	
}
