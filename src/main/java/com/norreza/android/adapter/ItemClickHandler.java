/*
 * Handles a click on an InfoListAdapter row. It forwards the adapter's selectedPosition and data,
 * read at click time, plus this row's fixed position and ShopItem to the adapter's callback. With
 * no callback set, the click does nothing.
 */
package com.norreza.android.adapter;

import android.view.View;

import com.norreza.android.model.ShopItem;

class ItemClickHandler implements android.view.View.OnClickListener {

    ItemClickHandler(InfoListAdapter infolistadapter, int i, ShopItem item) {
        adapter = infolistadapter;
        position = i;
        this.item = item;
    }

    public void onClick(View view) {
        if (adapter.callback != null)
            adapter.callback.onResult(adapter.selectedPosition, position, adapter.data, item);
    }

    final InfoListAdapter adapter;
    private final int position;
    private final ShopItem item;
}
