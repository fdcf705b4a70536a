package com.norreza.android.widget;

import android.view.View;

/**
 * Supplies and fills the pinned group header of a PinnedHeaderExpandableListView.
 */
public interface HeaderUpdateListener {
    View getHeaderView();

    void onHeaderUpdate(View header, int groupPosition);
}
