package com.norreza.android.widget;

import android.view.View;

/**
 * Tap on star number position (from 1) of an EvaluateLinear.
 */
class StarClickListener implements View.OnClickListener {
    final EvaluateLinear owner;
    private final int position;

    StarClickListener(EvaluateLinear owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        owner.onStarClick(v, position);
    }
}
