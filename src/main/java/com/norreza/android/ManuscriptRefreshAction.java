/*
 * Confirm callback that calls deleteComment on the activity of the owning
 * ManuscriptRefreshCallback when confirmed, while cancel does nothing.
 */
package com.norreza.android;

import com.norreza.android.widget.ConfirmCallback;

class ManuscriptRefreshAction implements ConfirmCallback {
    final ManuscriptRefreshCallback owner;

    ManuscriptRefreshAction(ManuscriptRefreshCallback owner1) {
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
