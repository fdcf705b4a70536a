/*
 * Reports a tap on a card's second button to the adapter's ItemCallback with the bound position
 * and the whole SearchParams entry, whereas ImageItemClickListener sends only the keyword.
 */
package com.norreza.android.adapter;

import android.view.View;

import com.norreza.android.model.SearchParams;

class ItemClickListener implements View.OnClickListener {
	final ImageItemAdapter adapter;
	private final int position;
	private final SearchParams item;

	ItemClickListener(ImageItemAdapter adapter, int position, SearchParams item) {
		this.adapter = adapter;
		this.position = position;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		if (adapter.listener != null)
			adapter.listener.onChange(position, item);
	}

}
