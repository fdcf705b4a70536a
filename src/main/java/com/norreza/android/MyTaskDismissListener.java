/*
 * Runs when the filter popup closes. It turns the list and pull-to-refresh back on, then reloads
 * tasks from page 0 only if the picked opportunity or status differs from the last applied one.
 */
package com.norreza.android;

import android.widget.PopupWindow;

import com.norreza.android.handler.LoadMode;

class MyTaskDismissListener implements PopupWindow.OnDismissListener {
    private final MyTaskActvity activity;

    MyTaskDismissListener(MyTaskActvity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        activity.listView.setEnabled(true);
        activity.listView.setPullRefreshEnable(true);
        // Copying oppId and statusId into lastOpp and lastStatus means a later dismiss with no
        // change does not reload.
        if (!activity.lastOpp.equals(activity.oppId)
                || !activity.lastStatus.equals(activity.statusId)) {
            activity.pageIndex = 0;
            activity.lastOpp = activity.oppId;
            activity.lastStatus = activity.statusId;
            activity.loadLayout.showLoading();
            activity.loadTasks(LoadMode.FISTLOAD);
        }
    }
}
