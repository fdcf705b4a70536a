/*
 * Runs as the ServerTimeCallback when the reset code is requested again. Given the server time, it
 * encrypts the owner's phone with that time and 60, adds the account type and posts to the forget
 * endpoint. Either failure path dismisses loading and shows the server-time error.
 */
package com.norreza.android;

import com.norreza.android.security.Crypto;
import com.norreza.android.util.ServerTimeCallback;
import com.norreza.android.widget.ToastUtil;

import java.util.HashMap;

/**
 * Sends the reset code again once the server time arrives; the account is encrypted with it. The
 * reply comes back as request code 1.
 */
class ForgetPasswordCodeCallback implements ServerTimeCallback {

    final SetForgetPasswordActivity owner;

    ForgetPasswordCodeCallback(SetForgetPasswordActivity activity) {
        this.owner = activity;
    }

    @Override
    public void onTimeReceived(long serverTime) {
        try {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("view", "password");
            params.put("accout_type", owner.accountType);
            params.put("text_str", Crypto.getInstance(owner).encrypt(owner.phone, 60, serverTime));
            owner.sendRequest("m.php?do=forget", params, 1, null, "");
        } catch (Exception e) {
            // An encryption or send failure reports exactly like a missing server time, so the
            // user sees one message.
            e.printStackTrace();
            owner.dismissLoading();
            ToastUtil.show(owner, owner.getString(R.string.service_time_error));
        }
    }

    @Override
    public void onFailure() {
        // Loading is dismissed here because no request follows.
        owner.dismissLoading();
        ToastUtil.show(owner, owner.getString(R.string.service_time_error));
    }

}
