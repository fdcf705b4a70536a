/*
 * Score listener that writes the chosen position into score3 as a string, so 2 becomes "2.0", and
 * replaces it with an empty string when position 0 is chosen.
 */
package com.norreza.android;

import android.view.View;

import com.norreza.android.widget.ItemSelectListener;

class EvaluateScoreListener implements ItemSelectListener {
    final EvaluateActivity activity;

    EvaluateScoreListener(EvaluateActivity activity1) {
        super();
        this.activity = activity1;
    }

    @Override
    public void onItemSelected(View view, int position) {
        activity.score3 = position + ".0";
        if (position == 0)
            activity.score3 = "";

    }
}
