/*
 * Forwards clicks on item views to the waterfall's item listener, if one is set.
 */
package com.solraria.view;

import android.view.View;

class ItemClickHandler implements View.OnClickListener {

    final WaterfallFlowView waterfall;

    ItemClickHandler(WaterfallFlowView waterfall) {
        this.waterfall = waterfall;
    }

    @Override
    public void onClick(View v) {
        if (waterfall.itemClickListener != null) {
            // Item ids start at 1, so subtracting one gives the zero-based index.
            waterfall.itemClickListener.onItemClick(v, v.getId() - 1);
        }
    }
}
