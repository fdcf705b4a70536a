/*
 * Prompt callback whose action shows an "are you sure" ConfirmDialog and passes its stored
 * position to ManuscriptClearAction. That action deletes only if the user confirms and clears the
 * position on cancel.
 */
package com.norreza.android;

import com.norreza.android.widget.ConfirmDialog;
import com.norreza.android.widget.PromptCallback;

class ManuscriptClearCallback implements PromptCallback {
    final ManuscriptActivity activity;
    private final int position;

    ManuscriptClearCallback(ManuscriptActivity activity, int position) {
        super();
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onAction() {
        ConfirmDialog confirmDialog = new ConfirmDialog(activity,
                activity.getString(R.string.are_you_sure),
                new ManuscriptClearAction(this, position));

        confirmDialog.show();
    }
}
