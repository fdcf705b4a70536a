/*
 * Confirm callback that hands its stored position to the manuscript activity through
 * deletePosition and then calls deleteComment, which takes no index, so the field is set first.
 * Cancel resets deletePosition to -1.
 */
package com.norreza.android;

import com.norreza.android.widget.ConfirmCallback;

class ManuscriptClearAction implements ConfirmCallback {
    private final int position;
    final ManuscriptClearCallback owner;

    ManuscriptClearAction(ManuscriptClearCallback owner1, int position) {
        super();
        this.owner = owner1;
        this.position = position;
    }

    @Override
    public void onConfirm() {
        owner.activity.deletePosition = position;
        owner.activity.deleteComment();
    }

    @Override
    public void onCancel() {
        owner.activity.deletePosition = -1;
    }
}
