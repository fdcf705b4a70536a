/*
 * Handles a tap on a home-menu group header. It closes the sliding menu, selects and redraws the
 * group, and shows the group's code and text. Returning true consumes the click, so the group
 * neither expands nor collapses.
 */
package com.norreza.android.fragment;

import android.view.View;
import android.widget.ExpandableListView;

import com.norreza.android.model.PagedResult;

class GroupClickListener implements ExpandableListView.OnGroupClickListener  {
	final UserCenterFragment owner;
	GroupClickListener(UserCenterFragment owner){
		this.owner = owner;
	}
	@Override
	public boolean onGroupClick(ExpandableListView arg0, View arg1, int arg2,
			long arg3) {
		owner.activity.getSlidingMenu().showContent();
		owner.menuAdapter.setSelection(arg2, -1);
		owner.menuAdapter.notifyDataSetChanged();
		PagedResult ns = (PagedResult)owner.groups.get(arg2);
		owner.activity.showMessage(ns.getTotal(), ns.getMessage());
		return true;
	}
}
