/*
 * Confirming calls the fragment's deleteComment through the action and click-listener owners.
 * Cancelling does nothing, so the comment position and id recorded at tap time stay as they were.
 */
package com.norreza.android.fragment;

import com.norreza.android.widget.ConfirmCallback;

class BidCancelPromptResult implements ConfirmCallback {

    final BidCancelPromptAction owner;

    BidCancelPromptResult(BidCancelPromptAction bidCancelPromptAction) {
        this.owner = bidCancelPromptAction;
    }

    @Override
    public void onConfirm() {
        owner.owner.owner.deleteComment();
    }

    @Override
    public void onCancel() {
        
    }
}
