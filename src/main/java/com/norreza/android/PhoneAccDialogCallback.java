/*
 * On confirm, starts a call to the service phone number stored in the app's string resources.
 * Cancel does nothing.
 */
package com.norreza.android;

import com.norreza.android.util.CommonUtils;
import com.norreza.android.widget.ConfirmCallback;

class PhoneAccDialogCallback implements ConfirmCallback {
    private final PhoneAccActivity activity;

    PhoneAccDialogCallback(PhoneAccActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        CommonUtils.callPhone(activity, null,
                activity.getString(R.string.service_phone));
    }

    @Override
    public void onCancel() {
    }
}
