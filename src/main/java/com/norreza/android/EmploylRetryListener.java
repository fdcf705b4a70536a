/*
 * Confirm callback that reruns EmploylActivity's doTaskAction on confirm; cancelling leaves the
 * screen unchanged.
 */
package com.norreza.android;

import com.norreza.android.widget.ConfirmCallback;

class EmploylRetryListener implements ConfirmCallback {
    final EmploylActivity activity;

    EmploylRetryListener(EmploylActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.doTaskAction();
    }

    @Override
    public void onCancel() {
    }

}
