/*
 * Callback with no arguments that PhotoPagerAdapter fires when a tap lands outside the photo being
 * shown.
 */
package com.norreza.android.adapter;

public interface OnTapListener {

	void onTap();
}
