/*
 * Feeds the host activity's fragments to the ViewPager: count and pages come from host.fragments
 * and titles from host.titles, both read on each call, so the two must line up by index.
 */
package com.norreza.android;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

class TabPagerAdapter extends FragmentPagerAdapter {
    final BaseTabPagerActivity host;
    private FragmentManager fragmentManager;

    public TabPagerAdapter(BaseTabPagerActivity baseTabPagerActivity, FragmentManager e) {
        super(e);
        host = baseTabPagerActivity;
        fragmentManager = e;
    }

    /**
     * Empty on purpose: the superclass's detach step is skipped, so pages stay attached after
     * leaving the offscreen range.
     */
    @Override
    public void destroyItem(ViewGroup arg0, int arg1, Object arg2) {
        // 不销毁已创建的页面
    }

    @Override
    public Fragment getItem(int arg0) {
        return (Fragment) host.fragments.get(arg0);
    }

    @Override
    public int getCount() {
        //页面数量
        return host.fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return host.titles[position];
    }

}
