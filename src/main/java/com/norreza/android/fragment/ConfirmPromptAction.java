/*
 * A prompt action that opens a confirm dialog carrying the comment position it was built with. Its
 * result handler stores that position on the fragment and deletes the comment only after the user
 * confirms.
 */
package com.norreza.android.fragment;

import com.norreza.android.R;
import com.norreza.android.widget.ConfirmDialog;
import com.norreza.android.widget.PromptCallback;

class ConfirmPromptAction implements PromptCallback {

    final TaskDetailFragment owner;
    private final int position;

    ConfirmPromptAction(TaskDetailFragment fragment, int position) {
        this.owner = fragment;
        this.position = position;
    }
    
    @Override
    public void onAction() {
        new ConfirmDialog(owner.getActivity(), owner.getString(R.string.yes_delete),
                new ConfirmPromptResult(this, position)).show();
    }
}
