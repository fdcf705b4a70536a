/*
 * Confirm callback that records its list index on the owner's activity and then asks that activity
 * to delete a comment, while cancel sets the index back to -1.
 */
package com.norreza.android;

import com.norreza.android.widget.ConfirmCallback;

class ChoiceDialogCallback implements ConfirmCallback {
    private final int index;
    final EmploylSelectDialogListener owner;

    ChoiceDialogCallback(EmploylSelectDialogListener owner1, int index) {
        super();
        this.owner = owner1;
        this.index = index;
    }

    @Override
    public void onConfirm() {
        // deleteComment takes no argument, so the index reaches it only through deletePosition and
        // must be set first.
        owner.activity.deletePosition = index;
        owner.activity.deleteComment();
    }

    @Override
    public void onCancel() {
        owner.activity.deletePosition = -1;
    }
}
