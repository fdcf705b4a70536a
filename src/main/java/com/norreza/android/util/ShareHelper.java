/*
 * Runs ShareSDK authorization for a named platform and reports the outcome to one ShareCallback.
 * The SDK's listener posts to a Handler created along with the helper, so results reach the
 * callback on the thread that constructed it. A failure while starting authorization calls
 * onAuthError directly on the caller's thread.
 */
package com.norreza.android.util;

import android.content.Context;
import android.os.Handler;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

public class ShareHelper {
    private Context context;
    private ShareListener listener;
    ShareCallback callback;

    Handler handler = new ShareHandler(this);

    public ShareHelper(Context context) {
        this.context = context;
        listener = new ShareListener(this);
    }

    private static ShareHelper instance;

    public static ShareHelper getInstance(Context ctx) {
        if (instance == null) {
            // The first Context passed is kept in the static instance, and the contexts given to
            // later calls are ignored.
            instance = new ShareHelper(ctx);
        }
        return instance;
    }

    // 设置回调的listener
    public void setCallback(ShareCallback callback) {
        this.callback = callback;
    }

    // 进行注册和登录
    public void authorize(String platName) {
        try {
            ShareSDK.initSDK(context);
            Platform Platform = ShareSDK.getPlatform(platName);
            Platform.setPlatformActionListener(listener);
            Platform.authorize();
        } catch (Exception e) {
            if (callback != null) {
                callback.onAuthError();
            }
        }
    }

}
