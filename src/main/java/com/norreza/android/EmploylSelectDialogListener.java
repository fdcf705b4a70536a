/*
 * Prompt action that opens the delete confirmation, passing this listener and the stored position
 * on to a ChoiceDialogCallback for the result.
 */
package com.norreza.android;

import com.norreza.android.widget.ConfirmDialog;
import com.norreza.android.widget.PromptCallback;

class EmploylSelectDialogListener implements PromptCallback {
    final EmploylActivity activity;
    private final int position;

    EmploylSelectDialogListener(EmploylActivity activity1, int position) {
        this.activity = activity1;
        this.position = position;
    }

    @Override
    public void onAction() {
        new ConfirmDialog(activity, activity.getString(R.string.confirm_delete_comment), new ChoiceDialogCallback(this, position)).show();
    }

}
