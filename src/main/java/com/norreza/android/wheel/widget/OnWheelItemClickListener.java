/*
 * Callback reporting which item index of a wheel was clicked.
 */
package com.norreza.android.wheel.widget;

public interface OnWheelItemClickListener {
	
	void onItemClicked(WheelView wheel, int itemIndex);
}
