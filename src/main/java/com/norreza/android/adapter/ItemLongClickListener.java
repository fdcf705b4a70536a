package com.norreza.android.adapter;

import android.view.View;

import com.norreza.android.model.ShopItem;

/**
 * Long press on one InfoListAdapter reply row. It passes the adapter's selectedPosition, this row's
 * position and the reply to the callback.
 */
class ItemLongClickListener implements View.OnLongClickListener {

    final InfoListAdapter adapter;
    private final int position;
    private final ShopItem item;

    ItemLongClickListener(InfoListAdapter adapter, int position, ShopItem item) {
        this.adapter = adapter;
        this.position = position;
        this.item = item;
    }

    @Override
    public boolean onLongClick(View view) {
        if (adapter.callback != null)
            adapter.callback.onResult(adapter.selectedPosition, position, item);
        return true;
    }

}
