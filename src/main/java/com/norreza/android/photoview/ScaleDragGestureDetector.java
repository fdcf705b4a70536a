/*
 * Adds pinch scaling on top of multi-pointer dragging. Each event goes to the platform
 * ScaleGestureDetector first and then to the drag logic, and isInProgress reports whether that
 * scale detector is in a scale gesture.
 */
package com.norreza.android.photoview;

import android.annotation.TargetApi;
import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

@TargetApi(8)
class ScaleDragGestureDetector extends MultiPointerGestureDetector {

	public ScaleDragGestureDetector(Context context) {
		super(context);
		scaleDetector = new ScaleGestureDetector(context, scaleListener);
	}
	
	/**
	 * Field initializers run before the constructor body, so this listener already exists when the
	 * constructor builds the scale detector.
	 */
	private final ScaleGestureDetector.OnScaleGestureListener scaleListener = new ScaleListener(this);
	
	private final ScaleGestureDetector scaleDetector;
	
	@Override
	public boolean isInProgress() {
		return scaleDetector.isInProgress();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		return super.onTouchEvent(event);
	}
}
