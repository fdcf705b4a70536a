package com.norreza.android;

import com.norreza.android.util.Md5Util;
import com.norreza.android.util.ServerTimeCallback;
import com.norreza.android.widget.ToastUtil;

import java.util.HashMap;

/**
 * Checks the payment security code once the server time is known, because the encoding takes that
 * time. The reply comes back as request code 106, which publishes the task.
 */
class RequirementSmsCallback implements ServerTimeCallback {

    final RequirementNextAcitivty owner;

    RequirementSmsCallback(RequirementNextAcitivty activity) {
        this.owner = activity;
    }

    @Override
    public void onTimeReceived(long serverTime) {
        try {
            HashMap<String, String> params = new HashMap<String, String>();
            String md5Code = Md5Util.md5(owner.passwordInput.getText().toString());
            params.put("view", "task_seccode");
            params.put("access_token", owner.userInfo.getAccessToken());
            params.put("sec_code", owner.settingsCache.encrypt(md5Code, 60, serverTime));
            owner.sendRequest("m.php?do=task", params, 106, null, null);
        } catch (Exception e) {
            e.printStackTrace();
            owner.hideLoading();
            ToastUtil.show(owner, owner.getString(R.string.operation_failed));
        }
    }

    @Override
    public void onFailure() {
        owner.hideLoading();
        ToastUtil.show(owner, owner.getString(R.string.net_error));
    }

}
