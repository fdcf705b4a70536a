/*
 * Hides the balance text whenever a message arrives, whatever the message holds. It runs on the
 * looper of the thread that created the handler.
 */
package com.norreza.android;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class RequirementNextHandler extends Handler{
    private final RequirementNextAcitivty activity;

    RequirementNextHandler(RequirementNextAcitivty activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.balanceText.setVisibility(View.GONE);
    }
}
