/*
 * Rating listener that stores the chosen position as a score string, for example 3 as "3.0", in
 * score2 when the activity's flag is 1 and in score5 otherwise.
 */
package com.norreza.android;

import android.view.View;

import com.norreza.android.widget.ItemSelectListener;

class EvaluateRatingListener implements ItemSelectListener {
    final EvaluateActivity activity;

    EvaluateRatingListener(EvaluateActivity activity1) {
        super();
        this.activity = activity1;
    }

    @Override
    public void onItemSelected(View view, int position) {
        if (activity.flag == 1)
            activity.score2 = position + ".0";
        else {
            activity.score5 = position + ".0";
        }
        // Position 0 clears both fields whatever the flag, so an unset rating is stored as an
        // empty string rather than "0.0".
        if (position == 0) {
            activity.score2 = "";
            activity.score5 = "";
        }
    }
}
