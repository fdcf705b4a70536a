/*
 * On confirmation, asks the CaseManagementActivity to delete the case whose id was captured at
 * construction; cancelling does nothing.
 */
package com.norreza.android;

import com.norreza.android.widget.ConfirmCallback;

class CaseManagementConfirmListener implements ConfirmCallback {

    final CaseManagementActivity activity;
    private final String caseId;
    CaseManagementConfirmListener(CaseManagementActivity caseManagementActivity, String caseId) {
        activity = caseManagementActivity;
        this.caseId = caseId;
    }

    @Override
    public void onConfirm() {
        activity.requestDeleteCase(caseId);

    }

    @Override
    public void onCancel() {

    }
}
