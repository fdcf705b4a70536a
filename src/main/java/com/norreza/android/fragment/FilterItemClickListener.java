/*
 * Reacts to a tap in the task list's filter drop-down. The tapped row becomes the selected index
 * and is saved as the sort or the status filter, depending on which header box is checked. The
 * drop-down is then closed and emptied, and the work list is reloaded from the start with both
 * filter indexes.
 */
package com.norreza.android.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.norreza.android.R;
import com.norreza.android.handler.LoadMode;

class FilterItemClickListener implements AdapterView.OnItemClickListener {
    final TaskWorkListFragment filterFragment;

    FilterItemClickListener(TaskWorkListFragment filterFragment) {
        this.filterFragment = filterFragment;
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int position, long id) {
        filterFragment.filterAdapter.setSelectedIndex(position);
        // Both boxes are read before they are unchecked below. If neither is checked, neither
        // index changes, but the list is still reloaded with the previous values.
        if (filterFragment.sortCreditBox.isChecked()) {
            filterFragment.sortFilterIndex = position;
        }
        if (filterFragment.sortLevelBox.isChecked()) {
            filterFragment.statusFilterIndex = position;
        }
        filterFragment.sortCreditBox.setChecked(false);
        filterFragment.sortLevelBox.setChecked(false);
        filterFragment.sortCreditIcon.setBackgroundResource(R.drawable.filter_up_icon);
        filterFragment.sortLevelIcon.setBackgroundResource(R.drawable.filter_up_icon);
        filterFragment.filterAdapter.setItems(new String[0]);
        filterFragment.filterBar.setVisibility(View.GONE);
        TaskWorkListFragment.loadWorkList(filterFragment, 0, LoadMode.REFRESH, filterFragment.sortFilterIndex, filterFragment.statusFilterIndex, 0);
    }
}
