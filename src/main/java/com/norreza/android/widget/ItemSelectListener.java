package com.norreza.android.widget;

import android.view.View;

/**
 * A star of an EvaluateLinear was tapped; position is the new rating (1-based, 0 = cleared).
 */
public interface ItemSelectListener {
    void onItemSelected(View view, int position);
}
