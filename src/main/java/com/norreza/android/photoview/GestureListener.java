/*
 * Forwards only long presses, passing the attacher's current ImageView to its long-click listener
 * when one is set.
 */
package com.norreza.android.photoview;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * 类名称：GestureListener
 */
class GestureListener extends GestureDetector.SimpleOnGestureListener {
        final PhotoAttacher photoView;

        GestureListener (PhotoAttacher photoView){
            this.photoView = photoView;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            if (photoView.longClickListener != null) {
                // The view comes from the attacher's imageRef and is passed as returned, which may
                // be null.
                photoView.longClickListener.onLongClick((View) photoView.imageRef.get());
            }
        }
    }
