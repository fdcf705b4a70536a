package com.norreza.android.fragment;

import com.norreza.android.widget.ConfirmCallback;

/**
 * The hired worker accepts the hire only after confirmation. Cancel leaves everything unchanged.
 */
class ThirdConfirmListener implements ConfirmCallback {

    final TaskDetailFragment owner;

    ThirdConfirmListener(TaskDetailFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onConfirm() {
        owner.acceptTask();
    }

    @Override
    public void onCancel() {

    }

}
