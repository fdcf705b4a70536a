/*
 * Handles input for editing a category: a non-empty entry goes, with the captured LoginInfo's
 * getPassword() value, to requestEditCategory, while an empty entry only shows a toast.
 */
package com.norreza.android;

import com.norreza.android.model.LoginInfo;
import com.norreza.android.widget.InputCallback;
import com.norreza.android.widget.ToastUtil;

class CaseSubmitListener implements InputCallback {
    final CaseActivity activity;
    private final LoginInfo caseInfo;

    CaseSubmitListener(CaseActivity caseActivity, LoginInfo caseInfo) {
        activity = caseActivity;
        this.caseInfo = caseInfo;
    }

    @Override
    public void onConfirm(String s) {
        // Only the exact empty string is rejected; whitespace such as " " still reaches the edit
        // request.
        if (s.equals("")) {
            ToastUtil.show(activity, activity.getString(R.string.enter_catename));
        } else {
            activity.requestEditCategory(caseInfo.getPassword(), s);
        }
    }

    @Override
    public void onCancel() {

    }
}
