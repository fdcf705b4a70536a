/*
 * Forwards each page-change event from the tab indicator, unchanged, to the matching abstract
 * callback on the host BaseTabPagerActivity, so subclasses receive scroll, scroll-state and
 * selection events.
 */
package com.norreza.android;

import com.norreza.android.widget.PageChangeListener;

class TabPageChangeListener implements PageChangeListener {
    final BaseTabPagerActivity host;

    TabPageChangeListener(BaseTabPagerActivity baseTabPagerActivity) {
        host = baseTabPagerActivity;
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
        host.onPageScrolled(arg0, arg1, arg2);
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
        host.onPageScrollStateChanged(arg0);
    }

    @Override
    public void onPageSelected(int arg0) {
        host.onPageSelected(arg0);
    }
}
