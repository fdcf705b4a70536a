/*
 * Once the user confirms, deletes the message at the position captured when this callback was
 * created. Cancel does nothing.
 */
package com.norreza.android;

import com.norreza.android.widget.ConfirmCallback;

class MyMailboxActionCallback implements ConfirmCallback {
    private final MyMailboxActivity activity;
    private final int position;

    MyMailboxActionCallback(MyMailboxActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onConfirm() {
        // selectedIndex is set first, so it already holds this position while deleteMessage runs.
        activity.selectedIndex = position;
        activity.deleteMessage(position);
    }

    @Override
    public void onCancel() {
    }
}
