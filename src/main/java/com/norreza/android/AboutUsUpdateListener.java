/*
 * Handles the answer to the update prompt on AboutUsActivity. Confirming starts UpdateService with
 * the download URL, the app name, a folder name and the activity's forceUpdate value. Cancelling
 * exits the whole app when forceUpdate is above 0, so a forced update can't be skipped.
 */
package com.norreza.android;

import android.content.Intent;

import com.norreza.android.app.WKApplication;
import com.norreza.android.service.UpdateService;
import com.norreza.android.util.ApkInstaller;
import com.norreza.android.widget.ConfirmCallback;

class AboutUsUpdateListener implements ConfirmCallback {
    private final String url;
    final AboutUsActivity activity;

    AboutUsUpdateListener(AboutUsActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void onConfirm() {
        Intent intent = new Intent(activity, UpdateService.class);
        intent.putExtra("appurl", url);
        intent.putExtra("appname", ApkInstaller.getAppName(activity));
        intent.putExtra("dirname", "wkApp");
        intent.putExtra("force_update", activity.forceUpdate);
        activity.startService(intent);
    }

    @Override
    public void onCancel() {
        // Any positive forceUpdate counts as forced; 0 or below only closes the prompt.
        if (activity.forceUpdate > 0) {
            WKApplication.getInstance().exitApp();
        }
    }
}
