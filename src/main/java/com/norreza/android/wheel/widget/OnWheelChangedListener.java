/*
 * Callback for a wheel's selection moving from item index oldValue to newValue.
 */
package com.norreza.android.wheel.widget;

public interface OnWheelChangedListener {
	
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
