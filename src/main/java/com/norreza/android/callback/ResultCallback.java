package com.norreza.android.callback;

import com.norreza.android.model.ShopItem;

/**
 * Taps in a comment list: on a comment, and on one of its replies.
 */
public interface ResultCallback {

	public void onResult(int position, int subPosition, ShopItem item);

	public void onResult(int position, int subPosition, ShopItem parent, ShopItem child);
}
