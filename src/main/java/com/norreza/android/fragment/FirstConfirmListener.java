/*
 * A callback for a confirm prompt: confirming asks the task detail fragment to accept the task
 * through acceptTask, while cancelling leaves everything as it was.
 */
package com.norreza.android.fragment;

import com.norreza.android.widget.ConfirmCallback;

class FirstConfirmListener implements ConfirmCallback {

    final TaskDetailFragment owner;
    
    FirstConfirmListener(TaskDetailFragment fragment) {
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
