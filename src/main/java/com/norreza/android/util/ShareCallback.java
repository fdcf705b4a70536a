/*
 * Outcomes of a ShareSDK authorization, which ShareHandler delivers on its Looper thread.
 */
package com.norreza.android.util;

import cn.sharesdk.framework.Platform;

public interface ShareCallback {
    void onAuthComplete(Platform p);

    void onAuthError();

    void onAuthCancel();
}
