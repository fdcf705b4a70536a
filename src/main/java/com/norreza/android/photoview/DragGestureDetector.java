/*
 * Turns single-pointer touch events into drag deltas and fling velocities for the listener that
 * GestureDetectorCompat.create sets. ACTION_DOWN opens a VelocityTracker and records the start
 * point. Moves report nothing until the distance from that point reaches the touch slop; after
 * that each move reports its delta and becomes the new reference point. ACTION_UP reports a fling
 * if the tracked speed reaches the system minimum, and it releases the tracker, as ACTION_CANCEL
 * does. Subclasses override getActiveX and getActiveY to choose which pointer's coordinates feed
 * this logic.
 */
package com.norreza.android.photoview;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

class DragGestureDetector extends GestureDetectorCompat {

	private VelocityTracker velocityTracker;
	
	final float minFlingVelocity;
	
	final float touchSlop;
	
	public DragGestureDetector(Context context) {
		ViewConfiguration config = ViewConfiguration.get(context);
		minFlingVelocity = config.getScaledMinimumFlingVelocity();
		touchSlop = config.getScaledTouchSlop();
	}
	
	@Override
	public boolean isInProgress() {
		// Tracks no multi-step gesture of its own, so this detector never reports one in progress.
		return false;
	}

	private boolean isDragging;
	
	float lastX;
	float lastY;
	
	/**
	 * Base version reads the first pointer; MultiPointerGestureDetector replaces these two getters
	 * to read its active pointer.
	 */
	float getActiveX(MotionEvent event) {
		return event.getX();
	}
	
	float getActiveY(MotionEvent event) {
		return event.getY();
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			velocityTracker = VelocityTracker.obtain();
			velocityTracker.addMovement(event);
			
			lastX = getActiveX(event);
			lastY = getActiveY(event);
			isDragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			final float x = getActiveX(event);
			final float y = getActiveY(event);
			
			final float dx = x - lastX;
			final float dy = y - lastY;
			
			if(!isDragging) {
				// lastX and lastY only move once dragging has begun, so this measures
				// straight-line distance from the down point; a 3,4 move gives 5 pixels, which
				// starts a drag only if touchSlop is at most 5.
				isDragging = Math.sqrt(dx * dx + dy * dy) >= touchSlop;
			}
			if(isDragging) {
				listener.onDrag(dx, dy);
				lastX = x;
				lastY = y;
				
				if (null != velocityTracker) {
	                velocityTracker.addMovement(event);
	            }
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			if (null != velocityTracker) {
	            velocityTracker.recycle();
	            velocityTracker = null;
	        }
			break;
		case MotionEvent.ACTION_UP:
			if(isDragging) {
				if (null != velocityTracker) {
					lastX = getActiveX(event);
					lastY = getActiveY(event);
									
					velocityTracker.addMovement(event);
	                // An argument of 1000 gives velocities in pixels per second, the units of
	                // minFlingVelocity from ViewConfiguration.
	                velocityTracker.computeCurrentVelocity(1000);
	                float vX = velocityTracker.getXVelocity();
	                float vY = velocityTracker.getYVelocity();

	                if (Math.max(Math.abs(vX), Math.abs(vY)) >= minFlingVelocity) {
	                    // The larger axis speed decides whether a fling is reported, and both
	                    // velocities are negated before they are passed on.
	                    listener.onFling(lastX, lastY, -vX, -vY);
	                }
	            }
			}
			if (null != velocityTracker) {
                velocityTracker.recycle();
                velocityTracker = null;
            }
			break;
		}
		// Returns true for every event, whatever its action.
		return true;
	}

}
