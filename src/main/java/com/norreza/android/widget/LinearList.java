/*
 * Shows every row of a ListAdapter as a child of a vertical LinearLayout, with no recycling.
 * setAdapter moves the shared ListDataObserver from the old adapter to the new one and rebuilds,
 * and the observer rebuilds again on each change or invalidation. Each row carries a
 * ListRowClickListener that reports its tap back through onRowClick to the item click listener.
 */
package com.norreza.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * Vertical list without recycling, for use inside a ScrollView: every adapter row is built and
 * added; a data change builds them again.
 */
public class LinearList extends LinearLayout {
    private ListAdapter adapter;
    private final ListDataObserver observer = new ListDataObserver(this);
    private LinearListItemClickListener itemClickListener;

    public LinearList(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public LinearList(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * Unregistering first keeps the old adapter from rebuilding this list after it is replaced; a
     * null adapter leaves the list empty.
     */
    public void setAdapter(ListAdapter listAdapter) {
        if (adapter != null) {
            adapter.unregisterDataSetObserver(observer);
        }
        adapter = listAdapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        populate();
    }

    public void setOnItemClickListener(LinearListItemClickListener listener) {
        itemClickListener = listener;
    }

    void onRowClick(View row, int position) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(this, row, position);
        }
    }

    void populate() {
        removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            // A null convertView makes the adapter build a fresh view for every position; with a
            // count of 3 the rows get positions 0, 1 and 2.
            View row = adapter.getView(i, null, this);
            row.setOnClickListener(new ListRowClickListener(this, i));
            addView(row);
        }
    }
}
