/*
 * Returns true for every touch, which consumes the event so it does not pass on to the views
 * behind.
 */
package com.norreza.android;

import android.view.MotionEvent;
import android.view.View;

class RequirementNextBlockTouchListener implements View.OnTouchListener {
    private final RequirementNextAcitivty activity;

    RequirementNextBlockTouchListener(RequirementNextAcitivty activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event){
        return true;
    }
}
