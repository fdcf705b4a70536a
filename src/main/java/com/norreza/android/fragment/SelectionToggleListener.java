/*
 * Toggles the checked state of a ShopMenuFragment list row by position, reporting each change to
 * the fragment and refreshing its adapter through the fragment's package-private fields.
 */
package com.norreza.android.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

//选择监听
class SelectionToggleListener implements OnItemClickListener{
	final ShopMenuFragment owner;
	SelectionToggleListener(ShopMenuFragment parentFragment) {
		this.owner = parentFragment;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		boolean yes;
		// A position never clicked counts as unchecked, so its first click checks it.
		if(owner.selections.containsKey(position)){
			if(((Boolean)owner.selections.get(position)).booleanValue()){
				yes = false;
				owner.selections.put(position, yes);
				owner.onItemChecked(position, "", yes);
			}else{
				yes = true;
				owner.selections.put(position, yes);
				owner.onItemChecked(position, "", yes);
			}
		}else{
			yes = true;
			owner.selections.put(position, yes);
			owner.onItemChecked(position, "", yes);
		}
		owner.menuAdapter.setCheckedStates(owner.selections);
	}
}
