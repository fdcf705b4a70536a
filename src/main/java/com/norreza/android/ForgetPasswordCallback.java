/*
 * Server-time callback that builds the forget-password request. It encrypts the activity's phone
 * with Crypto using the received server time and sends it as text_str, together with view
 * "password" and the account type, to m.php?do=forget.
 */
package com.norreza.android;

import com.norreza.android.security.Crypto;
import com.norreza.android.util.ServerTimeCallback;
import com.norreza.android.widget.ToastUtil;

import java.util.HashMap;
import java.util.Map;

class ForgetPasswordCallback implements ServerTimeCallback {
    final ForgetPasswordActivity activity;

    ForgetPasswordCallback(ForgetPasswordActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onFailure() {
        activity.dismissLoading();
        ToastUtil.show(activity, activity.getString(R.string.service_time_error));
    }

    @Override
    public void onTimeReceived(long serverTime) {
        try {
            Map<String, String> params = new HashMap<String, String>();

            params.put("view", "password");
            params.put("accout_type", activity.accountType);
            Crypto crypto = Crypto.getInstance(activity);
            // The encryption needs serverTime, so this request can only be built inside the time
            // callback. Any exception here is caught below and becomes a failure toast instead of
            // a request.
            String encrypted = crypto.encrypt(activity.phone, 60, serverTime);
            params.put("text_str", encrypted);
            activity.sendRequest("m.php?do=forget", params);
        } catch (Exception e) {
            e.printStackTrace();
            activity.dismissLoading();
            ToastUtil.show(activity, activity.getString(R.string.request_failure));
        }
    }
}
