/*
 * Confirm callback for an update prompt. Confirming starts UpdateService with the URL, the app
 * name from ApkInstaller, a fixed "wkApp" directory name and the force-update value; cancelling
 * exits the app when the update is forced.
 */
package com.norreza.android;

import android.content.Intent;

import com.norreza.android.app.WKApplication;
import com.norreza.android.service.UpdateService;
import com.norreza.android.util.ApkInstaller;
import com.norreza.android.widget.ConfirmCallback;

class UpdateConfirmCallback implements ConfirmCallback {
    private final String url;
    private final int forceUpdate;
    final UpdateBroadcastListener owner;

    UpdateConfirmCallback(UpdateBroadcastListener owner1, String url, int forceUpdate) {
        super();
        this.owner = owner1;
        this.url = url;
        this.forceUpdate = forceUpdate;
    }

    @Override
    public void onConfirm() {
        Intent downLoadIntent = new Intent(owner.activity, UpdateService.class);
        downLoadIntent.putExtra("appurl", url);
        downLoadIntent.putExtra("appname", ApkInstaller.getAppName(owner.activity));
        downLoadIntent.putExtra("dirname", "wkApp");
        downLoadIntent.putExtra("force_update", forceUpdate);
        owner.activity.startService(downLoadIntent);
    }

    @Override
    public void onCancel() {
        // Any positive forceUpdate counts as forced, so cancelling with 1 exits through
        // WKApplication, while 0 or less leaves the app running.
        if (forceUpdate > 0)
            WKApplication.getInstance().exitApp();
    }
}
