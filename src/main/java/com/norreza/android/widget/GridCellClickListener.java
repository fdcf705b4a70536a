/*
 * Forwards a tap on a LinearGrid cell to the grid's onCellClick, together with the cell index
 * fixed when the listener was made.
 */
package com.norreza.android.widget;

import android.view.View;

/**
 * Tap on one cell of a LinearGrid.
 */
class GridCellClickListener implements View.OnClickListener {
    final LinearGrid owner;
    private final int position;

    GridCellClickListener(LinearGrid owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        owner.onCellClick(v, position);
    }
}
