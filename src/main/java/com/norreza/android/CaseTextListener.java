/*
 * Passes whatever text the user confirms straight to requestAddCategory, with no empty check;
 * cancelling does nothing.
 */
package com.norreza.android;

import com.norreza.android.widget.InputCallback;

class CaseTextListener implements InputCallback {
    final CaseActivity activity;

    CaseTextListener(CaseActivity caseActivity) {
        activity = caseActivity;
    }

    @Override
    public void onConfirm(String s) {
        activity.requestAddCategory(s);
    }

    @Override
    public void onCancel() {
    }
}
