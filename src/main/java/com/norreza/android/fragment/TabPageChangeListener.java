/*
 * Keeps the sliding menu's touch handling in step with the selected tab and records the page on
 * the fragment. Page 0 allows full-screen swipes, page 1 disables them, and any other page keeps
 * the previous mode. The scroll callbacks do nothing.
 */
package com.norreza.android.fragment;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.norreza.android.widget.PageChangeListener;

class TabPageChangeListener implements PageChangeListener {
	
	private final BaseTabFragment fragment;

	TabPageChangeListener(BaseTabFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		
	}

	@Override
	public void onPageSelected(int position) {
		switch (position) {
		case 0:
			fragment.activity.getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
			fragment.activity.switchContent(false);
			break;
		case 1:
			fragment.activity.getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
			break;
		default:
			break;
		}
		// currentPage is set before the subclass hook runs, so both the hook and later header
		// clicks see the new page.
		fragment.currentPage = position;
		fragment.onPageSelected(position);
	}

}
