/*
 * ViewPager that catches any exception thrown while it handles touch events and prints the stack
 * trace instead of letting the exception escape.
 */
package com.norreza.android.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class WKViewPager extends ViewPager {

	public WKViewPager(Context context) {
		super(context);
	}

	public WKViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		try {
			return super.onInterceptTouchEvent(ev);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// After a failure the event is reported as intercepted, so the rest of that gesture goes
		// to this pager instead of its children.
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		try {
			return super.onTouchEvent(ev);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A failed touch still reports the event as consumed.
		return true;
	}

}
