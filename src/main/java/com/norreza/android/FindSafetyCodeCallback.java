/*
 * Server-time callback that, once a time arrives, sends a "securitycode" view request to
 * m.php?do=forget with the activity's phone and the stored access token. If the time cannot be
 * fetched, or building the request throws, it dismisses the loading indicator and shows an error
 * toast.
 */
package com.norreza.android;

import android.util.Log;

import com.norreza.android.util.ServerTimeCallback;
import com.norreza.android.widget.ToastUtil;

import java.util.HashMap;
import java.util.Map;

class FindSafetyCodeCallback implements ServerTimeCallback {
    final FindSafetyCodeActivity activity;

    FindSafetyCodeCallback(FindSafetyCodeActivity activity) {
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

            params.put("view", "securitycode");
            params.put("phone", activity.phone);

            params.put("access_token", activity.userStore.getAccessToken());
            Log.e(FindSafetyCodeActivity.TAG, "phone" + activity.userStore.getPhone());
            activity.sendRequest("m.php?do=forget", params, 1, null, "");
        } catch (Exception e) {
            e.printStackTrace();
            // Loading is dismissed in this path as well as in onFailure, so the indicator is not
            // left on screen after an aborted request.
            activity.dismissLoading();
            ToastUtil.show(activity, activity.getString(R.string.request_failure));
        }
    }
}
