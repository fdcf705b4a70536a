/*
 * Server-time callback for third-party login that sends the platform type, and the login JSON
 * encrypted with Crypto using the server time, to m.php?do=oauth. If the time cannot be fetched,
 * it dismisses loading and shows an error toast.
 */
package com.norreza.android;

import com.norreza.android.security.Crypto;
import com.norreza.android.util.ServerTimeCallback;
import com.norreza.android.widget.ToastUtil;

import java.util.HashMap;
import java.util.Map;

class LoginOauthCallback implements ServerTimeCallback {
    private final String type;
    final LoginActivity activity;
    private final String json;

    LoginOauthCallback(LoginActivity activity, String type, String json) {
        super();
        this.activity = activity;
        this.type = type;
        this.json = json;
    }

    @Override
    public void onFailure() {
        activity.dismissLoading();
        ToastUtil.show(activity, activity.getString(R.string.service_time_error));
    }

    @Override
    public void onTimeReceived(long serverTime) {
        Map<String, String> params = new HashMap<String, String>();

        params.put("type", type);

        // If encryption throws, the exception is only printed and the request still goes out with
        // the type alone and no json_info.
        try {
            Crypto crypto = Crypto.getInstance(activity);
            String encryptedJson = crypto.encrypt(json, 60, serverTime);
            params.put("json_info", encryptedJson);
        } catch (Exception e) {
            e.printStackTrace();
        }

        activity.sendRequest("m.php?do=oauth", params, -1, null, "2");
    }
}
