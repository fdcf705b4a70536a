/*
 * Feeds HomeFragment's pager from that fragment's own lists. The page count and titles come from
 * tabTitles, and page i is entry i of fragments, so both lists must be filled, in matching order,
 * before the adapter is set on the pager.
 */
package com.norreza.android.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

class HomePagerAdapter extends FragmentPagerAdapter {
    final HomeFragment homeFragment;
    private int currentPosition = -1;
    public HomePagerAdapter(HomeFragment homeFragment, FragmentManager fragmentManager) {
        super(fragmentManager);
        this.homeFragment = homeFragment;
    }

    @Override
    public Fragment getItem(int i) {
        return (Fragment) homeFragment.fragments.get(i);
    }

    @Override
    public int getCount() {
        return homeFragment.tabTitles.length;
    }

    @Override
    public CharSequence getPageTitle(int i) {
        return homeFragment.tabTitles[i];
    }


}
