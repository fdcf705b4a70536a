/*
 * Prompt callback whose action shows an "are you sure" ConfirmDialog. Only confirming through
 * ManuscriptRefreshAction leads to deleteComment, and no position is set on the activity
 * beforehand.
 */
package com.norreza.android;

import com.norreza.android.widget.ConfirmDialog;
import com.norreza.android.widget.PromptCallback;

class ManuscriptRefreshCallback implements PromptCallback {
    final ManuscriptActivity activity;

    ManuscriptRefreshCallback(ManuscriptActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onAction() {
        ConfirmDialog confirmDialog = new ConfirmDialog(activity,
                activity.getString(R.string.are_you_sure),
                new ManuscriptRefreshAction(this));
        confirmDialog.show();
    }
}
