package com.baoyz.swipemenulistview;

import android.view.View;

/**
 * Part of the SwipeMenuListView replacement: a click on one menu button of a row.
 */
class SwipeMenuItemClickListener implements View.OnClickListener {

	final SwipeMenuLayout owner;
	private final int index;

	SwipeMenuItemClickListener(SwipeMenuLayout owner, int index) {
		this.owner = owner;
		this.index = index;
	}

	@Override
	public void onClick(View v) {
		owner.onItemClick(index);
	}
}
