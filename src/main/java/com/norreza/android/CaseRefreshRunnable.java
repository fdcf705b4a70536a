/*
 * Runnable that calls refresh on the given CaseManagementActivity's refreshLayout each time it
 * runs.
 */
package com.norreza.android;

class CaseRefreshRunnable implements Runnable {
    final CaseManagementActivity activity;

    CaseRefreshRunnable(CaseManagementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.refreshLayout.refresh();
    }
}
