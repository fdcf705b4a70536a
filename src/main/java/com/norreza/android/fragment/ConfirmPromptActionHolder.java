/*
 * Answers the confirm dialog for TaskDetailFragment. On confirm it reads the fragment's taskId and
 * hideFlag and starts the quote screen for a result.
 */
package com.norreza.android.fragment;

import android.content.Intent;

import com.norreza.android.TaskMyQuotedpriceActivity;
import com.norreza.android.widget.ConfirmCallback;

/**
 * Opens the quote screen after the remaining-quotes notice is confirmed. Cancel leaves everything
 * unchanged.
 */
class ConfirmPromptActionHolder implements ConfirmCallback {

    final TaskDetailFragment owner;

    ConfirmPromptActionHolder(TaskDetailFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onConfirm() {
        Intent intent = new Intent(owner.getActivity(), TaskMyQuotedpriceActivity.class);
        intent.putExtra("task_id", owner.taskId);
        intent.putExtra("g_hide", owner.hideFlag);
        // The extras are read when the user confirms, not when the holder is built. Request code
        // 102 lets the fragment tell this result apart from its others.
        owner.startActivityForResult(intent, 102);
    }

    @Override
    public void onCancel() {

    }

}
