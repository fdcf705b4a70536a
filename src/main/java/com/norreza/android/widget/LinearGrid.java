package com.norreza.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Grid that does not scroll, for list headers and rows: rows of equal-width cells, all built at
 * once, so it measures its full height inside a ListView. Cells come from an
 * ImageCarouselSource and are built again on every setAdapter. Divider sizes are in dp.
 */
public class LinearGrid extends LinearLayout {
    private ImageCarouselSource adapter;
    private ItemClickCallback itemClickListener;
    private int columns = 1;
    private int dividerHeight = 0;
    private int dividerWidth = 0;
    private int itemBackgroundResId = 0;

    public LinearGrid(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public LinearGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    private int dpToPx(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * The second argument is passed as 0, or 1 for the task's extra content; every item is shown
     * either way.
     */
    public void setAdapter(ImageCarouselSource adapter, int page) {
        this.adapter = adapter;
        populate();
    }

    /**
     * Columns per row; values below 1 are ignored.
     */
    public void setLine(int columns) {
        if (columns >= 1) {
            this.columns = columns;
            populate();
        }
    }

    public void setDividerHeight(float dp) {
        dividerHeight = dpToPx(dp);
        populate();
    }

    public void setDividerWidth(float dp) {
        dividerWidth = dpToPx(dp);
        populate();
    }

    public void setItemBackgroundResource(int resId) {
        itemBackgroundResId = resId;
        populate();
    }

    public void setOnItemClickListener(ItemClickCallback listener) {
        itemClickListener = listener;
        populate();
    }

    void onCellClick(View cell, int position) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(cell, position);
        }
    }

    private void populate() {
        removeAllViews();
        if (adapter == null) {
            return;
        }
        int count = adapter.getCount();
        LinearLayout row = null;
        for (int i = 0; i < count; i++) {
            int column = i % columns;
            if (column == 0) {
                row = new LinearLayout(getContext());
                row.setOrientation(HORIZONTAL);
                LayoutParams rowParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                        LayoutParams.WRAP_CONTENT);
                if (i > 0) {
                    rowParams.topMargin = dividerHeight;
                }
                addView(row, rowParams);
            }
            View cell = adapter.getView(i, null);
            if (cell.getParent() != null) {
                ((ViewGroup) cell.getParent()).removeView(cell);
            }
            if (itemBackgroundResId != 0) {
                cell.setBackgroundResource(itemBackgroundResId);
            }
            if (itemClickListener != null) {
                cell.setOnClickListener(new GridCellClickListener(this, i));
            }
            LayoutParams cellParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
            if (column > 0) {
                cellParams.leftMargin = dividerWidth;
            }
            row.addView(cell, cellParams);
        }
        // The last row is filled up with empty cells so its cells keep the common width.
        if (row != null) {
            for (int column = count % columns; column > 0 && column < columns; column++) {
                LayoutParams params = new LayoutParams(0, 0, 1f);
                params.leftMargin = dividerWidth;
                row.addView(new View(getContext()), params);
            }
        }
    }
}
