/*
 * Schedules the runnable to run on the view's next animation frame through the View method added
 * in SDK 16.
 */
package com.norreza.android.photoview;

import android.annotation.TargetApi;
import android.view.View;

@TargetApi(16)
public class AnimationCompat {

	public static void postOnAnimation(View view, Runnable runnable) {
		view.postOnAnimation(runnable);
	}
}
