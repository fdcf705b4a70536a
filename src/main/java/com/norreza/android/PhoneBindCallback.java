/*
 * Sends the phone change request once the server time arrives. The MD5 of the account field and
 * the phone number are each encrypted with that time, then posted with the access token. If the
 * time fails to arrive, or anything in the try throws, loading is hidden and a toast is shown.
 */
package com.norreza.android;

import com.norreza.android.util.Md5Util;
import com.norreza.android.util.ServerTimeCallback;
import com.norreza.android.widget.ToastUtil;

import java.util.HashMap;

class PhoneBindCallback implements ServerTimeCallback {
    private final PhoneAccActivity activity;

    PhoneBindCallback(PhoneAccActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure() {
        activity.hideLoading();
        ToastUtil
                .show(activity, activity.getString(R.string.phone_change_failure));
    }

    @Override
    public void onTimeReceived(long receivedTime) {
        try {
            HashMap<String, String> values = new HashMap<>();
            values.put("view", "rephone");
            // The value sent as password is derived from activity.account, hashed with MD5 before
            // it is encrypted.
            String passwordMd5 = Md5Util.md5(activity.account);
            String password = activity.smsCodeManager.encrypt(passwordMd5, 60, receivedTime);
            String cellphone = activity.smsCodeManager.encrypt(activity.phone, 60, receivedTime);
            values.put("password", password);
            values.put("phone", cellphone);
            values.put("access_token", activity.userManager.getAccessToken());
            // The send is inside the try, so an exception thrown by sendRequest also ends in the
            // request_exception toast.
            activity.sendRequest("m.php?do=phone", values,
                    1, null, "");
        } catch (Exception e) {
            e.printStackTrace();
            activity.hideLoading();
            ToastUtil.show(activity, activity.getString(R.string.request_exception));
        }
    }
}
