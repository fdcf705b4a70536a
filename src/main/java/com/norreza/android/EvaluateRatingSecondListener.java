/*
 * Rating listener that stores the chosen position as a score string, for example 4 as "4.0", in
 * score1 when the activity's flag is 1 and in score4 otherwise.
 */
package com.norreza.android;

import android.view.View;

import com.norreza.android.widget.ItemSelectListener;

class EvaluateRatingSecondListener implements ItemSelectListener {
    final EvaluateActivity activity;

    EvaluateRatingSecondListener(EvaluateActivity activity1) {
        super();
        this.activity = activity1;
    }

    @Override
    public void onItemSelected(View view, int position) {
        if (activity.flag == 1)
            activity.score1 = position + ".0";
        else {
            activity.score4 = position + ".0";
        }

        // Position 0 empties both score1 and score4 whatever the flag, so no "0.0" value remains.
        if (position == 0) {
            activity.score4 = "";
            activity.score1 = "";
        }

    }
}
