/*
 * Asks the activity to hide its panel on every touch and returns that result, so the touch is
 * consumed only when hidePanel returns true.
 */
package com.norreza.android;

import android.view.MotionEvent;
import android.view.View;

class RequirementNextTouchListener implements View.OnTouchListener {
    private final RequirementNextAcitivty activity;

    RequirementNextTouchListener(RequirementNextAcitivty activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event){
        return activity.hidePanel();
    }
}
