/*
 * Receives the result of the position-based delete confirmation. Confirm writes the position into
 * deletePosition and calls deleteComment; cancel resets deletePosition to -1.
 */
package com.norreza.android;

import com.norreza.android.widget.ConfirmCallback;

class EmploylSelectResultListener implements ConfirmCallback {
    private final int position;
    final EmploylSelectConfirmListener outer;

    EmploylSelectResultListener(EmploylSelectConfirmListener outer, int position) {
        this.outer = outer;
        this.position = position;
    }

    @Override
    public void onConfirm() {
        outer.activity.deletePosition = position;
        outer.activity.deleteComment();
    }

    @Override
    public void onCancel() {
        outer.activity.deletePosition = -1;
    }
}
