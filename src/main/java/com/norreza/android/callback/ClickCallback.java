package com.norreza.android.callback;

import android.view.View;

/**
 * Clicks on a work row: the shop tag, and the like button.
 */
public interface ClickCallback {

	/** userId is "0" when the row has no shop. */
	public void onSelect(String userId);

	public void onLoginRequired();

	public void onLikeClick(View anchor, int position, String workId);
}
