/*
 * Server-time callback that submits a task security code. It MD5-hashes the dialog's text,
 * encrypts the hash with Crypto using the server time, and posts it as sec_code with view
 * task_seccode, the access token and the task id to m.php?do=task under request code 1005.
 */
package com.norreza.android;

import com.norreza.android.security.Crypto;
import com.norreza.android.util.Md5Util;
import com.norreza.android.util.ServerTimeCallback;
import com.norreza.android.widget.ToastUtil;

import java.util.HashMap;
import java.util.Map;

class ManuscriptSeccodeCallback implements ServerTimeCallback {

    final ManuscriptActivity activity;

    ManuscriptSeccodeCallback(ManuscriptActivity activity) {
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

            // The text is read when the server time arrives, not when the dialog was confirmed, so
            // dialogEditText must still hold the entered code at that point.
            String secCode = Md5Util.md5(activity.dialogEditText.getText().toString());
            params.put("view", "task_seccode");
            params.put("access_token", activity.userData.getAccessToken());
            params.put("sec_code", Crypto.getInstance(activity).encrypt(secCode, 60, serverTime));
            params.put("task_id", activity.taskId);
            activity.sendRequest("m.php?do=task", params, 1005, null, "");

        } catch (Exception e) {
            // Hashing, encryption or sending errors all end here: loading is dismissed and a
            // failure toast replaces the request.
            e.printStackTrace();
            activity.dismissLoading();
            ToastUtil.show(activity, activity.getString(R.string.request_failure));
        }
    }

}
