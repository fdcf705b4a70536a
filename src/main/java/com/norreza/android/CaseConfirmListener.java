/*
 * On confirmation, asks the CaseActivity to delete a category, passing the getPassword() value of
 * the LoginInfo captured at construction; cancelling does nothing.
 */
package com.norreza.android;

import com.norreza.android.model.LoginInfo;
import com.norreza.android.widget.ConfirmCallback;

class CaseConfirmListener implements ConfirmCallback {
    final CaseActivity activity;
    private final LoginInfo caseInfo;

    CaseConfirmListener(CaseActivity caseActivity, LoginInfo caseInfo) {
        activity = caseActivity;
        this.caseInfo = caseInfo;
    }

    @Override
    public void onConfirm() {
        activity.requestDeleteCategory(caseInfo.getPassword());


    }

    @Override
    public void onCancel() {
    }
}
