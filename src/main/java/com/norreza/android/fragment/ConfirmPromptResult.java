/*
 * Confirming stores the position in the fragment's deletePosition and then calls deleteComment.
 * Cancelling resets deletePosition to -1, so a declined prompt leaves no pending position behind.
 */
package com.norreza.android.fragment;

import com.norreza.android.widget.ConfirmCallback;

class ConfirmPromptResult implements ConfirmCallback {

    private final int position;
    final ConfirmPromptAction owner;
    
    ConfirmPromptResult(ConfirmPromptAction action, int position) {
        this.owner = action;
        this.position = position;
    }
    
    @Override
    public void onConfirm() {
        owner.owner.deletePosition = position;
        owner.owner.deleteComment();
    }

    @Override
    public void onCancel() {
        owner.owner.deletePosition = -1;
    }}
