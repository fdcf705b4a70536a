/*
 * Prompt action that asks for delete confirmation. It hands the stored list position to
 * EmploylSelectResultListener, which records it as deletePosition before deleting.
 */
package com.norreza.android;

import com.norreza.android.widget.ConfirmDialog;
import com.norreza.android.widget.PromptCallback;

class EmploylSelectConfirmListener implements PromptCallback {
    final EmploylActivity activity;
    private final int position;

    EmploylSelectConfirmListener(EmploylActivity activity1, int position) {
        this.activity = activity1;
        this.position = position;
    }

    @Override
    public void onAction() {
        new ConfirmDialog(activity, activity.getString(R.string.confirm_delete_comment), new EmploylSelectResultListener(this, position)).show();
    }
}
