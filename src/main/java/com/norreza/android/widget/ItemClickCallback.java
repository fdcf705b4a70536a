package com.norreza.android.widget;

import android.view.View;

/**
 * Cell tap in a LinearGrid; position is the cell index.
 */
public interface ItemClickCallback {
    void onItemClick(View view, int position);
}
