/*
 * ScrollerCompat backed by the platform OverScroller, which ScrollerCompat.create picks from SDK 9
 * on. Every call is forwarded unchanged.
 */
package com.norreza.android.photoview;

import android.annotation.TargetApi;
import android.content.Context;
import android.widget.OverScroller;

@TargetApi(9)
class OverScrollerCompat extends ScrollerCompat {

	private OverScroller scroller;
	
	public OverScrollerCompat(Context context) {
		scroller = new OverScroller(context);
	}
	
	@Override
	public void fling(int startX, int startY, int velocityX, int velocityY, 
			int minX, int maxX, int minY, int maxY, int x, int y) {
		// OverScroller reads the last two arguments as how far the fling may overshoot past the
		// min and max bounds.
		scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY, x, y);
	}

	@Override
	public void forceFinished(boolean finish) {
		scroller.forceFinished(finish);
	}

	@Override
	public boolean computeScrollOffset() {
		return scroller.computeScrollOffset();
	}

	@Override
	public int getCurrX() {
		return scroller.getCurrX();
	}

	@Override
	public int getCurrY() {
		return scroller.getCurrY();
	}

}
