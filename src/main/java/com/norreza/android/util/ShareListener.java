/*
 * Receives ShareSDK platform events and posts them to the owner's handler as the codes
 * ShareHandler understands: 1 for cancel, 2 for complete, 3 for error. The platform is carried
 * along as obj, while the action, the result map and the Throwable are dropped.
 */
package com.norreza.android.util;

import android.os.Message;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.HashMap;

class ShareListener implements PlatformActionListener {
    final ShareHelper owner;

    ShareListener(ShareHelper owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel(Platform platform, int action) {
        Message msg = owner.handler.obtainMessage();
        msg.what = 1;
        msg.obj = platform;
        owner.handler.sendMessage(msg);
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    @Override
    public void onComplete(Platform platform, int action, HashMap res) {
        Message msg = owner.handler.obtainMessage();
        msg.what = 2;
        msg.obj = platform;
        owner.handler.sendMessage(msg);
    }

    @Override
    public void onError(Platform platform, int action, Throwable t) {
        Message msg = owner.handler.obtainMessage();
        msg.what = 3;
        msg.obj = platform;
        owner.handler.sendMessage(msg);
    }
}
