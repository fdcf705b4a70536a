/*
 * Runnable whose run triggers a refresh of CaseManagementActivity's refreshLayout, nothing else.
 */
package com.norreza.android;

class CaseReloadRunnable implements Runnable {
    final CaseManagementActivity activity;

    CaseReloadRunnable(CaseManagementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.refreshLayout.refresh();
    }
}
