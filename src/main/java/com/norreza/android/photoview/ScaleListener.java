package com.norreza.android.photoview;

import android.view.ScaleGestureDetector;

/**
 * Passes each pinch step to the detector's gesture listener; a scale factor that is not a finite
 * number is ignored.
 */
class ScaleListener implements ScaleGestureDetector.OnScaleGestureListener {

	final ScaleDragGestureDetector owner;

	ScaleListener(ScaleDragGestureDetector detector) {
		this.owner = detector;
	}

	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		float scaleFactor = detector.getScaleFactor();
		if (Float.isNaN(scaleFactor) || Float.isInfinite(scaleFactor))
			return false;
		owner.listener.onScale(scaleFactor, detector.getFocusX(), detector.getFocusY());
		return true;
	}

	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector) {
		return true;
	}

	@Override
	public void onScaleEnd(ScaleGestureDetector detector) {
	}

}
