/*
 * Remembers the index a row was built for and passes each tap on that row, with the tapped view,
 * to the owning LinearList's onRowClick.
 */
package com.norreza.android.widget;

import android.view.View;

/**
 * Tap on one row of a LinearList.
 */
class ListRowClickListener implements View.OnClickListener {
    final LinearList owner;
    private final int position;

    ListRowClickListener(LinearList owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        owner.onRowClick(v, position);
    }
}
