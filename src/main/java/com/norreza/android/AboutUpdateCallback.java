/*
 * Confirm callback for the about screen: confirming starts UpdateService with the activity's
 * update URL, the gz logo, the app_name_gz name, a fixed "gzApp" directory name and the activity's
 * force-update value, while cancelling does nothing.
 */
package com.norreza.android;

import android.content.Intent;

import com.norreza.android.service.UpdateService;
import com.norreza.android.widget.ConfirmCallback;

class AboutUpdateCallback implements ConfirmCallback {
    final AboutUsActivity activity;

    AboutUpdateCallback(AboutUsActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        Intent downLoadIntent = new Intent(activity, UpdateService.class);
        // The URL is read from updateInfo only at confirm time, so the activity must have set
        // updateInfo before this dialog is confirmed.
        downLoadIntent.putExtra("appurl", activity.updateInfo.getUrl());
        downLoadIntent.putExtra("logo", R.drawable.gz);
        downLoadIntent.putExtra("appname", activity.getString(R.string.app_name_gz));
        downLoadIntent.putExtra("dirname", "gzApp");
        downLoadIntent.putExtra("force_update", activity.forceUpdate);
        activity.startService(downLoadIntent);
    }

    @Override
    public void onCancel() {
    }
}
