package com.norreza.android.widget;

import android.view.View;

/**
 * Tap on a row of a LinearList.
 */
public interface LinearListItemClickListener {
    void onItemClick(LinearList parent, View view, int position);
}
