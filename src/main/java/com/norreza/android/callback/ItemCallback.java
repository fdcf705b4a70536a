package com.norreza.android.callback;

import com.norreza.android.model.SearchParams;

/**
 * The two buttons of an ImageItemAdapter row: delete by id, and open the item.
 */
public interface ItemCallback {

	public void onChange(int position, String id);

	public void onChange(int position, SearchParams item);
}
