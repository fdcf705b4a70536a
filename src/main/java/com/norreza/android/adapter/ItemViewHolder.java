package com.norreza.android.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Caches the views of one reply row of InfoListAdapter; stored as the row's tag.
 */
class ItemViewHolder {
    TextView nameView;
    TextView detailView;
    LinearLayout container;
    final InfoListAdapter adapter;

    ItemViewHolder(InfoListAdapter adapter) {
        this.adapter = adapter;
    }
}
