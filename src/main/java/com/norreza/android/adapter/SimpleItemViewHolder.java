/*
 * Holds the one label of an area row; SimpleItemAdapter stores it as the row's tag.
 */
package com.norreza.android.adapter;

import android.widget.TextView;

public final class SimpleItemViewHolder {
    public TextView label;

    final SimpleItemAdapter adapter;

    public SimpleItemViewHolder(SimpleItemAdapter adapter) {
        this.adapter = adapter;
    }
}
