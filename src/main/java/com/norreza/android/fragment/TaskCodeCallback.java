/*
 * Receives a server timestamp and uses it to send a task confirmation for the host
 * TaskDetailFragment. The MD5 of the entered security code goes through the host's
 * settings.encrypt with 60 and the timestamp, then is posted with the access token and task id
 * under request code 102. Any exception while building or sending, or a failed time fetch, hides
 * the host's loading dialog and shows an error toast.
 */
package com.norreza.android.fragment;

import com.norreza.android.R;
import com.norreza.android.util.Md5Util;
import com.norreza.android.util.ServerTimeCallback;
import com.norreza.android.widget.ToastUtil;

import java.util.HashMap;

class TaskCodeCallback implements ServerTimeCallback {
    final TaskDetailFragment host;

    TaskCodeCallback(TaskDetailFragment host2) {
        this.host = host2;
    }

    @Override
    public void onTimeReceived(long timestamp) {
        try {
            HashMap<String, String> params = new HashMap<>();
            String md5Code = Md5Util.md5(this.host.secCodeInput.getText().toString());
            params.put("access_token", this.host.user.getAccessToken());
            params.put("view", "task_confirm");
            params.put("sec_code", this.host.settings.encrypt(md5Code, 60, timestamp));
            params.put("task_id", this.host.taskId);
            this.host.sendRequest("m.php?do=task", params, 102, null, "");
        } catch (Exception e) {
            e.printStackTrace();
            this.host.hideLoading();
            ToastUtil.show(this.host.getActivity(), this.host.getString(R.string.net_data_error));
        }
    }

    @Override
    public void onFailure() {
        this.host.hideLoading();
        ToastUtil.show(this.host.getActivity(), this.host.getString(R.string.server_error));
    }
}
