/*
 * Shares plain text to one of two weibo platforms through the share library and reports the result
 * to a ShareCallback2. Each platform callback is posted as a message to ShareHandler2, coded 1 for
 * cancel, 2 for complete and 3 for error. That handler then invokes the callback on the thread
 * that created this helper, which must have a Looper.
 */
package com.norreza.android.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.weibo.TencentWeibo;

import java.util.HashMap;

public class ShareHelper2 implements PlatformActionListener
{
    /**
     * The no-argument Handler constructor binds to the Looper of the thread building this helper.
     */
    private Handler handler = new ShareHandler2(this);
    private Context context;
    
    ShareCallback2 callback;
    
    public ShareHelper2(Context context, ShareCallback2 callback)
    {
        this.context = context;
        this.callback = callback;
    }
    
    public void shareToSinaWeibo(String text)
    {
        SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
        sp.text = text;
        Platform sina = ShareSDK.getPlatform(context, SinaWeibo.NAME);
        // The helper registers itself before share() so the outcome arrives at the three overrides
        // below.
        sina.setPlatformActionListener(this);
        sina.share(sp);
    }
    
    public void shareToTencentWeibo(String text)
    {
        TencentWeibo.ShareParams sp = new TencentWeibo.ShareParams();
        sp.text = text;
        Platform tencent = ShareSDK.getPlatform(context, TencentWeibo.NAME);
        tencent.setPlatformActionListener(this);
        tencent.share(sp);
    }
    
    @Override
    public void onCancel(Platform platform, int arg1)
    {
        // obtainMessage takes a pooled Message already targeted at this handler, avoiding a new
        // allocation for each callback.
        Message msg = handler.obtainMessage();
        msg.what = 1;
        msg.obj = platform;
        handler.sendMessage(msg);
    }
    
    @SuppressWarnings("rawtypes")
    @Override
    public void onComplete(Platform platform, int arg1, HashMap arg2)
    {
        Message msg = handler.obtainMessage();
        msg.what = 2;
        msg.obj = platform;
        handler.sendMessage(msg);
    }
    
    @Override
    public void onError(Platform platform, int arg1, Throwable arg2)
    {
        Message msg = handler.obtainMessage();
        msg.what = 3;
        msg.obj = platform;
        handler.sendMessage(msg);
    }
}
