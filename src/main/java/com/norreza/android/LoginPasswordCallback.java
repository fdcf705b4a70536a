/*
 * Server-time callback for account login. It hashes the password with Md5Util, encrypts the hash
 * with Crypto using the server time, and sends it as pwd_password together with the plain account
 * to m.php?do=login.
 */
package com.norreza.android;

import com.norreza.android.security.Crypto;
import com.norreza.android.util.Md5Util;
import com.norreza.android.util.ServerTimeCallback;
import com.norreza.android.widget.ToastUtil;

import java.util.HashMap;
import java.util.Map;

class LoginPasswordCallback implements ServerTimeCallback {
    private final String password;
    final LoginActivity activity;
    private final String account;

    LoginPasswordCallback(LoginActivity activity, String password, String account) {
        super();
        this.activity = activity;
        this.password = password;
        this.account = account;
    }

    @Override
    public void onFailure() {
        activity.dismissLoading();
        ToastUtil.show(activity, activity.getString(R.string.service_time_error));
    }

    @Override
    public void onTimeReceived(long serverTime) {
        Map<String, String> params = new HashMap<String, String>();
        // The hash is taken before encryption, so pwd_password carries the encrypted MD5 digest
        // and never the raw password.
        String md5Password = Md5Util.md5(password);
        params.put("txt_account", account);
        try {
            Crypto crypto = Crypto.getInstance(activity);
            String encryptedPassword = crypto.encrypt(md5Password, 60, serverTime);
            params.put("pwd_password", encryptedPassword);
        } catch (Exception e) {
            e.printStackTrace();
            activity.dismissLoading();
            ToastUtil.show(activity, activity.getString(R.string.request_failure));
            // This return means a failed encryption sends no login request. Loading is dismissed
            // first so the screen is not left waiting.
            return;
        }
        activity.sendRequest("m.php?do=login", params, -1, null, "1");
    }
}
