/*
 * Turns the codes posted by ShareListener into ShareCallback calls on the thread whose Looper
 * created this handler: 1 means cancel, 2 means success with the Platform, and 3 means error. The
 * owner's callback is read when each message is handled, so a callback set or cleared later also
 * applies to messages already queued.
 */
package com.norreza.android.util;

import android.os.Handler;
import android.os.Message;

import cn.sharesdk.framework.Platform;

class ShareHandler extends Handler {
    final ShareHelper owner;

    ShareHandler(ShareHelper owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 2:
                if (owner.callback != null) {
                    Platform p = (Platform) msg.obj;
                    owner.callback.onAuthComplete(p);
                }
                break;
            case 3:
                if (owner.callback != null) {
                    owner.callback.onAuthError();
                }
                break;
            case 1:
                if (owner.callback != null) {
                    owner.callback.onAuthCancel();
                }
                break;

            default:
                break;
        }
    }

}
