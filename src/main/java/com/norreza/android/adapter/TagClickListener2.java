/*
 * Passes the tapped view's tag, as a string, to DateItemAdapter's TextCallback; that adapter sets
 * the tag to the order status. No callback means no action.
 */
package com.norreza.android.adapter;

import android.view.View;

class TagClickListener2 implements android.view.View.OnClickListener {

    TagClickListener2(DateItemAdapter dateitemadapter) {
        adapter = dateitemadapter;
    }

    public void onClick(View view) {
        if (adapter.listener != null)
            adapter.listener.onText(view.getTag().toString());
    }

    final DateItemAdapter adapter;
}
