package com.norreza.android;

import com.norreza.android.widget.InputCallback;

class CaseEditCallbackAdapter implements InputCallback {
    final CaseManagementEditActivity activity;

    CaseEditCallbackAdapter(CaseManagementEditActivity activity) {
        this.activity = activity;
    }

    /**
     * Cancel does nothing. The typed name goes to addCategory, which handles an empty one.
     */
    @Override
    public void onCancel() {
    }

    @Override
    public void onConfirm(String json) {
        activity.addCategory(json);
    }
}
