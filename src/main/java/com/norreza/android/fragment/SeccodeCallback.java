/*
 * Sends the task security code once the server time is known. The typed code is MD5-hashed,
 * encrypted with the server time through the fragment's settings, and posted as request 106
 * together with the access token and task id. Both failure paths hide the loading indicator and
 * show a toast.
 */
package com.norreza.android.fragment;

import java.util.HashMap;

import com.norreza.android.R;
import com.norreza.android.util.Md5Util;
import com.norreza.android.util.ServerTimeCallback;
import com.norreza.android.widget.ToastUtil;

class SeccodeCallback implements ServerTimeCallback {

    final TaskDetailFragment owner;

    SeccodeCallback(TaskDetailFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onTimeReceived(long serverTime) {
        // Any exception from hashing, encrypting or building the request lands in the catch below,
        // which reports operation_failed rather than a network error.
        try {
            HashMap<String, String> params = new HashMap<String, String>();
            String md5Code = Md5Util.md5(owner.secCodeInput.getText().toString());
            params.put("view", "task_seccode");
            params.put("access_token", owner.user.getAccessToken());
            params.put("sec_code", owner.settings.encrypt(md5Code, 60, serverTime));
            params.put("task_id", owner.taskId);
            owner.sendRequest("m.php?do=task", params, 106, null, "");
        } catch (Exception e) {
            e.printStackTrace();
            owner.hideLoading();
            ToastUtil.show(owner.getActivity(), owner.getString(R.string.operation_failed));
        }
    }

    @Override
    public void onFailure() {
        owner.hideLoading();
        ToastUtil.show(owner.getActivity(), owner.getString(R.string.net_error));
    }
}
