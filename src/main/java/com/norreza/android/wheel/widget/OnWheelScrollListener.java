/*
 * Callback pair marking the start and end of a wheel scroll.
 */
package com.norreza.android.wheel.widget;

public interface OnWheelScrollListener {
	void onScrollingStarted(WheelView wheel);
	
	void onScrollingFinished(WheelView wheel);
}
