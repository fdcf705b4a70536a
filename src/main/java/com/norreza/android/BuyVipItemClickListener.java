/*
 * Records the tapped month row: the adapter is told which position to highlight, and the
 * activity's selectedMonthIndex is set to the same position.
 */
package com.norreza.android;

import android.view.View;
import android.widget.AdapterView;

class BuyVipItemClickListener implements AdapterView.OnItemClickListener {
    final BuyVipActivity activity;

    BuyVipItemClickListener(BuyVipActivity buyVipActivity) {
        activity = buyVipActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.monthAdapter.setSelectedPosition(position);
        activity.selectedMonthIndex = position;
    }
}
