/*
 * Callbacks through which the gesture detectors report drags, scale steps and flings.
 */
package com.norreza.android.photoview;

public interface OnGestureListener {

	void onDrag(float dx, float dy);
	
	void onScale(float scaleFactor, float focusX, float focusY);
	
	void onFling(float startX, float startY, float velocityX, float velocityY);
	
}
