/*
 * Reports a tap on a card's first button to the adapter's ItemCallback, passing the position and
 * the entry's keyword captured when the row was bound; with no callback set, nothing happens.
 */
package com.norreza.android.adapter;

import android.view.View;

import com.norreza.android.model.SearchParams;

class ImageItemClickListener implements android.view.View.OnClickListener {
	final ImageItemAdapter adapter;
	private final SearchParams item;
	private final int position;

	ImageItemClickListener(ImageItemAdapter adapter, int position,
			SearchParams item) {
		this.adapter = adapter;
		this.position = position;
		this.item = item;
	}

	public void onClick(View view) {

		if (adapter.listener != null)
			adapter.listener.onChange(position, item.getKeyword());
		
	}
}
