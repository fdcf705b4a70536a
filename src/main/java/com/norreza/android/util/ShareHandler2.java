/*
 * Maps ShareHelper2's codes to callback methods: 1 to cancel, 2 to complete, 3 to error. The
 * platform comes from msg.obj, or is null when obj is not a Platform, and other codes are ignored.
 */
package com.norreza.android.util;

import android.os.Handler;
import android.os.Message;

import cn.sharesdk.framework.Platform;

class ShareHandler2 extends Handler
{
    final ShareHelper2 owner;
    
    ShareHandler2(ShareHelper2 owner)
    {
        this.owner = owner;
    }
    
    @Override
    public void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        Platform p = null;
        if (msg.obj instanceof Platform)
            p = (Platform) msg.obj;
        
        switch (msg.what)
        {
            case 1:
                owner.callback.onShareCancel(p);
                break;
            case 2:
                owner.callback.onShareComplete(p);
                break;
            case 3:
                owner.callback.onShareError(p);
                break;
        }
    }
}
