package com.norreza.android.fragment;

import com.norreza.android.widget.ConfirmCallback;

/**
 * Reports the work complete only after confirmation. Cancel leaves everything unchanged.
 */
class ThirdConfirmListener implements ConfirmCallback {

    final TaskDetailFragment owner;

    ThirdConfirmListener(TaskDetailFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onConfirm() {
        owner.requestComplete();
    }

    @Override
    public void onCancel() {

    }

}
