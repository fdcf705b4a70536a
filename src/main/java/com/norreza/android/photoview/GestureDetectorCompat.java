/*
 * Chooses a touch detector implementation by SDK level and hands it the listener. Callers then
 * feed events through onTouchEvent and ask isInProgress.
 */
package com.norreza.android.photoview;

import android.content.Context;
import android.os.Build;
import android.view.MotionEvent;

public abstract class GestureDetectorCompat {

	public static GestureDetectorCompat create(Context context, OnGestureListener listener) {
		int version = Build.VERSION.SDK_INT;
		
		GestureDetectorCompat impl;
		// Below SDK 5 gives single-pointer dragging, below 8 gives multi-pointer dragging, and 8
		// or higher adds pinch scaling.
		if(version < 5) {
			impl = new DragGestureDetector(context);
		}else if(version < 8) {
			impl = new MultiPointerGestureDetector(context);
		}else {
			impl = new ScaleDragGestureDetector(context);
		}
		// No constructor takes the listener, so it stays null until this assignment.
		impl.listener = listener;
		return impl;
	}
	
	public abstract boolean onTouchEvent(MotionEvent event);
	
	public abstract boolean isInProgress();
	
	OnGestureListener listener;
	
}
