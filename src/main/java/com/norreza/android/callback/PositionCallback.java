/*
 * Callback that takes one int position; the caller decides what it indexes.
 */
package com.norreza.android.callback;

public interface PositionCallback {

	public void onPosition(int position);
}
