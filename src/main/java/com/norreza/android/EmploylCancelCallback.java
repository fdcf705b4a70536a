/*
 * Confirm callback whose confirm step calls deleteComment on the activity of the owning
 * EmploylDeleteCallback, while cancel does nothing.
 */
package com.norreza.android;

import com.norreza.android.widget.ConfirmCallback;

class EmploylCancelCallback implements ConfirmCallback {
    final EmploylDeleteCallback owner;

    EmploylCancelCallback(EmploylDeleteCallback owner1) {
        super();
        this.owner = owner1;
    }

    @Override
    public void onConfirm() {
        owner.activity.deleteComment();
    }

    @Override
    public void onCancel() {
    }
}
