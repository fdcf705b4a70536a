/*
 * Keeps a WaterfallFlowView in step with its adapter: each notification rebuilds or extends the
 * view's children and its itemViews list. The scroll position is saved before a rebuild and
 * restored after it.
 */
package com.solraria.view;

import android.view.View;

class AdapterObserver extends DataObserver {

    final WaterfallFlowView waterfall;

    AdapterObserver(WaterfallFlowView waterfall) {
        this.waterfall = waterfall;
    }

    @Override
    public void onChanged() {
        waterfall.itemCount = waterfall.adapter.getCount();
        waterfall.scrollOffset = waterfall.getScrollY();
        // A full change discards all child views, so populateItems asks the adapter for fresh ones
        // rather than reusing old ones.
        waterfall.itemViews.clear();
        waterfall.container.removeAllViews();
        waterfall.populateItems();
        waterfall.scrollTo(0, waterfall.scrollOffset);
    }

    @Override
    public void onItemRangeInserted(int count) {
        waterfall.itemCount = waterfall.adapter.getCount();
        // Only the last count positions are new; with 10 items after inserting 3, views 7 to 9 are
        // built.
        for (int i = waterfall.itemCount - count; i < waterfall.itemCount; i++) {
            View view = waterfall.adapter.getView(i, null, waterfall.container);
            waterfall.addItemView(view);
        }
    }

    @Override
    public void onItemRangeRemoved(int position) {
        waterfall.scrollOffset = waterfall.getScrollY();
        waterfall.itemViews.remove(waterfall.container.getChildAt(position));
        // Every child is removed and re-added so setItemView renumbers ids from 1 and lays each
        // one out again. Views before the removed position are kept as they are, and later ones
        // are rebound by the adapter.
        waterfall.container.removeAllViews();
        waterfall.itemCount = waterfall.itemViews.size();
        for (int i = 0; i < position; i++) {
            waterfall.addItemView((View) waterfall.itemViews.get(i));
        }
        for (int i = position; i < waterfall.itemCount; i++) {
            View view = waterfall.adapter.getView(i, (View) waterfall.itemViews.get(i), waterfall.container);
            waterfall.addItemView(view);
        }
        waterfall.scrollTo(0, waterfall.scrollOffset);
    }
}
