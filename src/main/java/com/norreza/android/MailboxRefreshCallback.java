/*
 * Confirm callback that calls requestDelete on the mailbox detail activity when the user confirms
 * and does nothing on cancel.
 */
package com.norreza.android;

import com.norreza.android.widget.ConfirmCallback;

class MailboxRefreshCallback implements ConfirmCallback {
    final MailboxDetailActivity activity;

    MailboxRefreshCallback(MailboxDetailActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.requestDelete();
    }

    @Override
    public void onCancel() {
    }
}
