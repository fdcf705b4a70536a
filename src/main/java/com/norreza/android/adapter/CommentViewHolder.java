/*
 * Caches the five text views of one comment row so that recycled rows skip repeated findViewById
 * lookups.
 */
package com.norreza.android.adapter;

import android.widget.TextView;

class CommentViewHolder {
    TextView title;
    TextView subtitle;
    TextView body;
    TextView date;
    TextView score;
    final CommentAdapter adapter;

    CommentViewHolder(CommentAdapter adapter) {
        this.adapter = adapter;
    }
}
