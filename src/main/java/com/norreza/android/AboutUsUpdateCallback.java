/*
 * Starts the app's update download service when the user confirms the update prompt, passing
 * everything it needs as intent extras; cancelling does nothing.
 */
package com.norreza.android;

import android.content.Intent;

import com.norreza.android.service.UpdateService;
import com.norreza.android.widget.ConfirmCallback;

class AboutUsUpdateCallback implements ConfirmCallback {
    private final AboutUsActivity activity;

    AboutUsUpdateCallback(AboutUsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        Intent intent = new Intent(activity, UpdateService.class);
        // The URL is read from the activity's appInfo at confirm time, so appInfo must already be
        // loaded.
        intent.putExtra("appurl", activity.appInfo.getDownloadUrl());
        intent.putExtra("logo", R.drawable.about_wekesign);
        intent.putExtra("appname", activity.getString(R.string.app_name));
        intent.putExtra("dirname", "wkApp");
        // The force flag is copied from the activity, so the service receives whatever forceUpdate
        // holds at confirm time.
        intent.putExtra("force_update", activity.forceUpdate);
        activity.startService(intent);
    }

    @Override
    public void onCancel() {
    }
}
