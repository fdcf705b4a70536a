/*
 * Watches vertical drags and asks the activity to animate its tab bar. ACTION_DOWN stores the Y
 * position in the owner's shared lastTouchY. Each move is then measured against that stored value,
 * which moves do not update.
 */
package com.norreza.android.util;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;

import com.norreza.android.ShopDetailActivity;

class ScrollTouchListener implements View.OnTouchListener {

	final ShopTouchHelper owner;
	private final ShopDetailActivity activity;

	ScrollTouchListener(ShopTouchHelper owner, ShopDetailActivity activity) {
		this.owner = owner;
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			owner.lastTouchY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (event.getY() > owner.lastTouchY) {
				// A downward drag of more than 140 pixels calls animateTabBar(false). It does not
				// when a ListView or ScrollView is already scrolled away from its top. It fires
				// again on every later move past the threshold.
				if ((event.getY() - owner.lastTouchY) > 140) {
					// 下滑事件
					if (((v instanceof ListView) && ((ListView) v).getFirstVisiblePosition() > 0) || ((v instanceof ScrollView) && ((ScrollView) v).getScrollY() > 0)) {

					} else {
						activity.animateTabBar(false);
					}
				}
			} else {
				// An upward drag of more than 140 pixels calls animateTabBar(true). It does not
				// when the view is a ScrollView still at scroll 0.
				if ((owner.lastTouchY - event.getY()) > 140) {
					// 上滑操作
					if ((v instanceof ScrollView) && ((ScrollView) v).getScrollY() == 0) {

					} else {
						activity.animateTabBar(true);
					}
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			break;
		}
		// Returning false leaves the event to the view, so its own scrolling still works.
		return false;
	}
}
