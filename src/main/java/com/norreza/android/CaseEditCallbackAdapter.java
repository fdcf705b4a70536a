package com.norreza.android;

import com.norreza.android.widget.InputCallback;

class CaseEditCallbackAdapter implements InputCallback {
    final CaseManagementEditActivity activity;

    CaseEditCallbackAdapter(CaseManagementEditActivity activity) {
        this.activity = activity;
    }

    /**
     * Empty input is ignored. Only a returned result adds a category.
     */
    @Override
    public void onEmpty() {
    }

    @Override
    public void onResult(String json) {
        activity.addCategory(json);
    }
}
