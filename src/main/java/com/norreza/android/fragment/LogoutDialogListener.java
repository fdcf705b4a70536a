/*
 * Confirms logout from the user center. On confirm it posts a logout request carrying the user's
 * access token with device type "other", then logs the fragment out. Cancelling does nothing.
 */
package com.norreza.android.fragment;

import java.util.HashMap;

import com.norreza.android.handler.RequestManager;
import com.norreza.android.widget.ConfirmCallback;

class LogoutDialogListener implements ConfirmCallback {
    final UserCenterFragment settingsFragment;

    LogoutDialogListener(UserCenterFragment settingsFragment) {
        this.settingsFragment = settingsFragment;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onConfirm() {
        RequestManager logoutRequest = new RequestManager(settingsFragment.activity);
        HashMap logoutParams = new HashMap<>();
        logoutParams.put("access_token", settingsFragment.userInfo.getAccessToken());
        logoutParams.put("device_type", "other");
        logoutRequest.post("m.php?do=logout", logoutParams);
        // Nothing from post is checked before logout runs, so the local logout happens whatever
        // the request returns.
        settingsFragment.logout();
    }
}
