/*
 * Extends drag detection to multi-touch by following one active pointer id and reading coordinates
 * at that pointer's index. Each event first updates the id: ACTION_DOWN sets it, ACTION_UP and
 * ACTION_CANCEL clear it, and it passes to another finger when the active one lifts. The id is
 * then resolved to an index, and the superclass drag logic runs and reads coordinates through the
 * overridden getters.
 */
package com.norreza.android.photoview;

import android.annotation.TargetApi;
import android.content.Context;
import android.view.MotionEvent;

@TargetApi(5)
class MultiPointerGestureDetector extends DragGestureDetector {

    // The active pointer. This is the current pointer which is updated on
    // event.
    private int activePointerId = -1;
    private int activePointerIndex = 0;
	
	public MultiPointerGestureDetector(Context context) {
		super(context);
	}
	
	@Override
    public boolean onTouchEvent(MotionEvent event) {
        // Masking drops the pointer-index bits, so ACTION_POINTER_UP matches whichever finger
        // lifted.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                activePointerId = event.getPointerId(0);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                activePointerId = -1;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Pulls out the index of the pointer that lifted, which the action code holds in
                // its index bits.
                final int pointerIndex = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK)
                        >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;

                final int pointerId = event.getPointerId(pointerIndex);
                if (pointerId == activePointerId) {
                    // This was our active pointer going up. Choose a new
                    // active pointer and adjust accordingly.
                    // TODO: Make this decision more intelligent.
                    final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                    activePointerId = event.getPointerId(newPointerIndex);
                    // Moving the reference point to the remaining finger stops the next move's
                    // delta from jumping by the distance between the two fingers.
                    lastX = event.getX(newPointerIndex);
                    lastY = event.getY(newPointerIndex);
                }
                break;
        }
        // With no active id, pointer id 0 is looked up instead; findPointerIndex returns -1 when
        // the id is not in the event.
        activePointerIndex = event.findPointerIndex(activePointerId != -1 ? activePointerId : 0);
        return super.onTouchEvent(event);
    }
	
	@Override
	float getActiveX(MotionEvent event) {
		try {
            // If reading at the stored index throws, the first pointer's coordinate is used
            // instead.
            return event.getX(activePointerIndex);
        } catch (Exception e) {
            return event.getX();
        }
	}
	
	@Override
	float getActiveY(MotionEvent event) {
		try {
            return event.getY(activePointerIndex);
        } catch (Exception e) {
            return event.getY();
        }
	}
}
