/*
 * Receives star taps from ActionItemAdapter rows; state is true when the item's state was 0.
 */
package com.norreza.android.adapter;

public interface OnActionListener {
	
	public abstract void onActionClick(boolean state, String actionId, String url, int pos, String uid);
}
