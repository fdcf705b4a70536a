/*
 * Attaches a ScrollTouchListener to a view. lastTouchY holds the latest touch-down Y position,
 * which is shared with that listener.
 */
package com.norreza.android.util;

import android.view.View;

import com.norreza.android.ShopDetailActivity;

public class ShopTouchHelper {
	float lastTouchY = 0.0f;

	public void attachTouchListener(final ShopDetailActivity activity, View view) {
		view.setOnTouchListener(new ScrollTouchListener(this, activity));
	}
}
