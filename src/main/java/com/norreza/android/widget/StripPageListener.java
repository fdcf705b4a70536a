/*
 * Passes each of the three ViewPager page callbacks, with its arguments unchanged, to the method
 * of the same name on the owning TabStrip, so the strip can follow the pager through this one
 * object.
 */
package com.norreza.android.widget;

import android.support.v4.view.ViewPager;

/**
 * Page events of the ViewPager a TabStrip is attached to.
 */
class StripPageListener implements ViewPager.OnPageChangeListener {
    final TabStrip owner;

    StripPageListener(TabStrip owner) {
        this.owner = owner;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        owner.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        owner.onPageSelected(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        owner.onPageScrollStateChanged(state);
    }
}
