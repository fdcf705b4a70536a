/*
 * Update listener that shows a ConfirmDialog with the received update message. It hands the URL
 * and force-update value to UpdateConfirmCallback, which acts on the user's choice.
 */
package com.norreza.android;

import com.norreza.android.broadcastreceiver.UpdateListener;
import com.norreza.android.widget.ConfirmDialog;

class UpdateBroadcastListener implements UpdateListener {
    final HomeActivity activity;

    UpdateBroadcastListener(HomeActivity activity1) {
        super();
        this.activity = activity1;
    }

    @Override
    public void onUpdate(String url, int forceUpdate, String updateMsg) {
        new ConfirmDialog(activity, updateMsg, true, new UpdateConfirmCallback(this, url, forceUpdate)).show();
    }
}
