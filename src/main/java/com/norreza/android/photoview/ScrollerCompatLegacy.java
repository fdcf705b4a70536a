/*
 * ScrollerCompat backed by the platform Scroller, which create picks below SDK 9. Every call is
 * forwarded to it.
 */
package com.norreza.android.photoview;

import android.content.Context;
import android.widget.Scroller;

class ScrollerCompatLegacy extends ScrollerCompat {

	private Scroller scroller;
	
	public ScrollerCompatLegacy(Context context) {
		scroller = new Scroller(context);
	}

	@Override
	public void fling(int startX, int startY, int velocityX, int velocityY, 
			int minX, int maxX, int minY, int maxY, int x, int y) {
		// Scroller.fling has no overscroll parameters, so x and y are dropped and the fling never
		// goes past the min and max bounds.
		scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY);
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
