/*
 * Given the server time, sends the reset itself. Phone and new password are both encrypted with
 * that same time and 60; the verification code goes unencrypted. Posting as code 2 lets the screen
 * tell this reply from the code request, which uses code 1.
 */
package com.norreza.android;

import com.norreza.android.security.Crypto;
import com.norreza.android.util.ServerTimeCallback;
import com.norreza.android.widget.ToastUtil;

import java.util.HashMap;

/**
 * Sends the new password with the code once the server time arrives; account and password are
 * encrypted with it. The reply comes back as request code 2.
 */
class ForgetPasswordResetCallback implements ServerTimeCallback {

    final SetForgetPasswordActivity owner;

    ForgetPasswordResetCallback(SetForgetPasswordActivity activity) {
        this.owner = activity;
    }

    @Override
    public void onTimeReceived(long serverTime) {
        try {
            // One Crypto instance encrypts both fields with the same server time.
            Crypto crypto = Crypto.getInstance(owner);
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("view", "updatepassword");
            params.put("text_str", crypto.encrypt(owner.phone, 60, serverTime));
            params.put("accout_type", owner.accountType);
            params.put("new_password", crypto.encrypt(owner.newPassword, 60, serverTime));
            params.put("txt_code", owner.code);
            owner.sendRequest("m.php?do=forget", params, 2, null, "");
        } catch (Exception e) {
            // Any encryption or send failure shows the same server-time error and clears loading,
            // since no request went out.
            e.printStackTrace();
            owner.dismissLoading();
            ToastUtil.show(owner, owner.getString(R.string.service_time_error));
        }
    }

    @Override
    public void onFailure() {
        // No request follows, so loading is dismissed here.
        owner.dismissLoading();
        ToastUtil.show(owner, owner.getString(R.string.service_time_error));
    }

}
