/*
 * Runs when the filter popup closes. It turns the list and pull-to-refresh back on, then reloads
 * from the first page only if the picked filters differ from the ones last applied.
 */
package com.norreza.android;

import android.widget.PopupWindow;

import com.norreza.android.handler.LoadMode;

class MyFavoriteDismissListener2 implements PopupWindow.OnDismissListener {
    private final MyFavoriteActivity activity;

    MyFavoriteDismissListener2(MyFavoriteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        activity.listView.setEnabled(true);
        activity.listView.setPullRefreshEnable(true);
        // oppFilter and taskStatusFilter hold the pending picks, and filterText and sortKey hold
        // the applied ones. Copying the picks over here means a later dismiss with no change does
        // not reload.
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
