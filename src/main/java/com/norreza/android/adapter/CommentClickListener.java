/*
 * Forwards a tap on a comment title to the adapter's PositionCallback, passing the Integer
 * position that getView stored in the view's tag; with no callback set, nothing happens.
 */
package com.norreza.android.adapter;

import android.view.View;

class CommentClickListener implements View.OnClickListener {
    final CommentAdapter adapter;

    CommentClickListener(CommentAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onPosition((Integer) v.getTag());
        }

    }
}
