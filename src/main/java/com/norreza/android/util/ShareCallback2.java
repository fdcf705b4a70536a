/*
 * Reports how a share ended, each call carrying the platform that reported it, delivered by
 * ShareHandler2.
 */
package com.norreza.android.util;

import cn.sharesdk.framework.Platform;

public interface ShareCallback2
{
    void onShareComplete(Platform sharedPlatform);
    
    void onShareError(Platform sharedPlatform);
    
    void onShareCancel(Platform sharedPlatform);
}
