/*
 * One popup list serves both the sort filter and the status filter. A tap stores the position
 * under whichever box is checked, closes the popup with both arrows collapsed, and reloads the
 * work list from offset 0 in refresh mode with both filter indices.
 */
package com.norreza.android.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.norreza.android.R;
import com.norreza.android.handler.LoadMode;

class FilterItemClickListener2 implements AdapterView.OnItemClickListener {

    final TaskWorkListFragment owner;
    
    FilterItemClickListener2(TaskWorkListFragment fragment) {
        this.owner = fragment;
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        owner.filterAdapter.setSelectedIndex(position);
        // With the sort box checked, tapping position 2 sets sortFilterIndex to 2 and leaves
        // statusFilterIndex unchanged. With neither box checked, both indices keep their values
        // but the list still reloads.
        if (owner.sortBox.isChecked()) {
            owner.sortFilterIndex = position;
        }
        if (owner.statusBox.isChecked()) {
            owner.statusFilterIndex = position;
        }
        owner.sortBox.setChecked(false);
        owner.statusBox.setChecked(false);
        owner.sortIcon.setBackgroundResource(R.drawable.arrow_collapse);
        owner.statusIcon.setBackgroundResource(R.drawable.arrow_collapse);
        owner.filterAdapter.setItems(new String[0]);
        owner.statusPopup.setVisibility(View.GONE);
        TaskWorkListFragment.loadWorkList(owner, 0, LoadMode.REFRESH,
        		owner.sortFilterIndex, owner.statusFilterIndex, 0);
    }
}
