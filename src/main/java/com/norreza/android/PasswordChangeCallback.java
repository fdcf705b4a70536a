/*
 * Builds and sends the password change request once the server time arrives. Both passwords are
 * encrypted with that time, then the token, action and user id are added and the form is posted to
 * the password endpoint. The failure path and the encryption-error path both hide loading and show
 * the same failure toast.
 */
package com.norreza.android;

import com.norreza.android.security.Crypto;
import com.norreza.android.util.ServerTimeCallback;
import com.norreza.android.widget.ToastUtil;

import java.util.HashMap;

class PasswordChangeCallback implements ServerTimeCallback {
    private final PasswordSettingActivity activity;

    PasswordChangeCallback(PasswordSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTimeReceived(long receivedTime) {
        HashMap<String, String> values = new HashMap<>();
        // Any exception while encrypting returns before sending, so no request goes out with only
        // part of the values.
        try {
            String oPassword = Crypto.getInstance(activity).encrypt(activity.oldPassword,
                    60, receivedTime);
            // confirmPassword is what is sent as new_password.
            String nPassword = Crypto.getInstance(activity).encrypt(activity.confirmPassword, 60,
                    receivedTime);
            values.put("old_password", oPassword);
            values.put("new_password", nPassword);
            // The encryption flag is added only after both encryptions have succeeded.
            values.put("encryption", "1");
        } catch (Exception e) {
            e.printStackTrace();
            activity.hideLoading();
            ToastUtil.show(activity,
                    activity.getString(R.string.password_change_fail));
            return;
        }
        values.put("access_token", activity.accessToken);
        values.put("ac", "change");
        values.put("u_id", activity.userName);
        activity.sendRequest("m.php?do=password", values);
    }

    @Override
    public void onFailure() {
        activity.hideLoading();
        ToastUtil.show(activity,
                activity.getString(R.string.password_change_fail));
    }
}
