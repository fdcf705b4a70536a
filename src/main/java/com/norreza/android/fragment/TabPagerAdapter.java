/*
 * Serves BaseTabFragment's child fragments to its ViewPager by reading the arrays on that fragment
 * directly, so it must be created after onCreateView has filled them. The page count comes from
 * titles and each item from fragments, so a fragments list shorter than titles makes getItem
 * throw.
 */
package com.norreza.android.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

class TabPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {

	private final BaseTabFragment fragment;

	public TabPagerAdapter(BaseTabFragment fragment, FragmentManager fm) {
		super(fm);
		this.fragment = fragment;
	}

	@Override
	public Fragment getItem(int position) {
		return (Fragment) fragment.fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragment.titles.length;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return fragment.titles[position];
	}

}
