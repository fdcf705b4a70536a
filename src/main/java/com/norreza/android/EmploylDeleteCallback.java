/*
 * Prompt callback whose action opens an "are you sure" ConfirmDialog on the activity.
 * EmploylCancelCallback handles that dialog, so the delete runs only after this second
 * confirmation.
 */
package com.norreza.android;

import com.norreza.android.widget.ConfirmDialog;
import com.norreza.android.widget.PromptCallback;

class EmploylDeleteCallback implements PromptCallback {
    final EmploylActivity activity;

    EmploylDeleteCallback(EmploylActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onAction() {
        ConfirmDialog confirmDialog = new ConfirmDialog(activity, activity.getString(R.string.are_you_sure),
                new EmploylCancelCallback(this));
        confirmDialog.show();
    }
}
