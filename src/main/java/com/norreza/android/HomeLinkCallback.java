/*
 * Confirm callback that holds a URL and, on confirm, opens it on the home activity through
 * ApkInstaller.openLink, while cancelling changes nothing.
 */
package com.norreza.android;

import com.norreza.android.util.ApkInstaller;
import com.norreza.android.widget.ConfirmCallback;

class HomeLinkCallback implements ConfirmCallback {
    private final String url;
    final HomeActivity activity;

    HomeLinkCallback(HomeActivity activity1, String url) {
        super();
        this.activity = activity1;
        this.url = url;
    }

    @Override
    public void onConfirm() {
        ApkInstaller.openLink(activity, url);
    }

    @Override
    public void onCancel() {
    }
}
