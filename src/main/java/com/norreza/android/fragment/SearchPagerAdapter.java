/*
 * Serves SearchFragment's pager. The page count and titles come from tabTitles, and page i is
 * entry i of fragments, so initData must have filled both lists, in matching order, before
 * setAdapter.
 */
package com.norreza.android.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

class SearchPagerAdapter extends FragmentPagerAdapter {
    final SearchFragment searchFragment;

    public SearchPagerAdapter(SearchFragment searchFragment, FragmentManager fragmentManager) {
        super(fragmentManager);
        this.searchFragment = searchFragment;
    }

    @Override
    public Fragment getItem(int i) {
        return (Fragment) searchFragment.fragments.get(i);
    }

    @Override
    public int getCount() {
        return searchFragment.tabTitles.length;
    }

    @Override
    public CharSequence getPageTitle(int i) {
        return searchFragment.tabTitles[i];
    }
}
