/*
 * Forwards a spinner choice first to the activity, which shows the item with that id, and then to
 * the subclass hook with both the id and the title.
 */
package com.norreza.android.fragment;

import com.norreza.android.widget.SpinnerListener;

class TabSpinnerListener implements SpinnerListener {

	private final BaseTabFragment fragment;

	TabSpinnerListener(BaseTabFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemSelected(int currentId, String title) {
		fragment.activity.showContentItem(currentId);
		fragment.onSpinnerItemSelected(currentId, title);
	}

}
