/*
 * Runs when the filter popup closes. It turns the list and pull-to-refresh back on, then reloads
 * from the first page only if the picked filters differ from those last applied.
 */
package com.norreza.android;

import android.widget.PopupWindow;

import com.norreza.android.handler.LoadMode;

class MyJoinDismissListener implements PopupWindow.OnDismissListener {
    private final MyJoinActivity activity;

    MyJoinDismissListener(MyJoinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        activity.listView.setEnabled(true);
        activity.listView.setPullRefreshEnable(true);
        // The pending picks are copied into filterText and sortKey, so a later dismiss with no
        // change skips the reload.
        if (!activity.filterText.equals(activity.oppFilter)
                || !activity.sortKey.equals(activity.taskStatusFilter)) {
            activity.pageIndex = 0;
            activity.filterText = activity.oppFilter;
            activity.sortKey = activity.taskStatusFilter;
            activity.loadLayout.showLoading();
            activity.loadPage(LoadMode.FISTLOAD);
        }
    }
}
