/*
 * Handles a tap on a home-menu child. It closes the sliding menu, marks the child as selected, and
 * passes the child's code and text to the activity. Returning false leaves the list's default
 * child handling in place.
 */
package com.norreza.android.fragment;

import android.view.View;
import android.widget.ExpandableListView;

import com.norreza.android.model.PageInfo;
import com.norreza.android.model.PagedResult;

class ChildClickListener implements ExpandableListView.OnChildClickListener {
	final UserCenterFragment owner;
	ChildClickListener(UserCenterFragment owner){
		this.owner = owner;
	}
	
	@Override
	public boolean onChildClick(ExpandableListView arg0, View arg1, int arg2,
			int arg3, long arg4) {
		owner.activity.getSlidingMenu().showContent();
		owner.menuAdapter.setSelection(-1, arg3);
		PagedResult ns = (PagedResult)owner.groups.get(arg2);
		PageInfo ss = (PageInfo)ns.getItems().get(arg3);
		owner.activity.showMessage(ss.getTotal(), ss.getMessage());
		return false;
	}
}
