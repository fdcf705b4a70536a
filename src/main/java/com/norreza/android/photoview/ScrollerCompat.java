/*
 * Puts fling scrolling behind one abstract interface, with create picking a Scroller-based or
 * OverScroller-based implementation by SDK level.
 */
package com.norreza.android.photoview;

import android.content.Context;
import android.os.Build;

public abstract class ScrollerCompat {

	public static ScrollerCompat create(Context context) {
		// Below SDK 9 the Scroller version is used, since OverScroller is only available from SDK
		// 9.
		return Build.VERSION.SDK_INT < 9 ? new ScrollerCompatLegacy(context) : new OverScrollerCompat(context);
	}
	
	public abstract void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY, int x, int y);
	
	public abstract void forceFinished(boolean finish);
	
	public abstract boolean computeScrollOffset();
	
	public abstract int getCurrX();
	
	public abstract int getCurrY();
}
