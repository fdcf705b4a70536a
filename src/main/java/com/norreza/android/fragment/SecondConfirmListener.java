/*
 * A callback for a confirm prompt: confirming calls the task detail fragment's cancelHire, and
 * cancelling does nothing, so cancelHire runs only on an explicit confirm.
 */
package com.norreza.android.fragment;

import com.norreza.android.widget.ConfirmCallback;

class SecondConfirmListener implements ConfirmCallback {
    
    final TaskDetailFragment owner;
    
    SecondConfirmListener(TaskDetailFragment fragment) {
        this.owner = fragment;
    }
    
    @Override
    public void onConfirm() {
        owner.cancelHire();
    }
    @Override
    public void onCancel() {
        
    }
    

}
