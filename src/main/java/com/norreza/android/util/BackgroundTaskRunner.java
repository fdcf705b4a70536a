/*
 * Starts work on a new background thread for each call and hands each runnable this runner and the
 * calling Activity; startTaskWithParam also passes one string. The handler is built as a field, so
 * it binds to the Looper of the thread that constructs the runner.
 */
package com.norreza.android.util;

import android.app.Activity;
import android.os.Handler;

public class BackgroundTaskRunner {
    ViewStateListener listener;
    /* 主线程下的Handler, 用于接收后台任务执行完毕的消息 */
    Handler handler = new PayResultHandler(this);


    public BackgroundTaskRunner(ViewStateListener listener) {
        this.listener = listener;
    }

    /**
     * 开始后台任务
     *
     * @param context
     */
    public void startTask(Activity context) {
        // 在后台线程的Runnable中设置Context对象
        Thread accountCheckThread = new Thread(new AccountCheckRunnable(this, context));
        // Nothing here stops two calls from overlapping, because each call starts a thread of its
        // own.
        accountCheckThread.start();
    }

    /**
     * 开始后台任务,加入参数
     *
     * @param context
     * @param p
     */
    public void startTaskWithParam(Activity context, String p) {
        // 在后台线程的Runnable中设置Context对象
        Thread accountCheckThread = new Thread(new PayRunnable(this, context, p));
        accountCheckThread.start();
    }


}
