package com.baoyz.swipemenulistview;

/**
 * Replacement for SwipeMenuListView's SwipeMenuCreator: fills the menu of one row.
 */
public interface SwipeMenuCreator {

	void create(SwipeMenu menu);
}
