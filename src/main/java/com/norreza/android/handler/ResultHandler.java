/*
 * Runs on the manager's thread, takes each dispatched HttpResult and passes it through
 * deliverResult to the listener chosen by its callback id.
 */
package com.norreza.android.handler;

import android.os.Handler;
import android.os.Message;

class ResultHandler extends Handler
{
    final RequestManager manager;

    ResultHandler(RequestManager manager) {
        // The no-argument Handler constructor binds to the current thread's Looper, so the manager
        // must be built on a thread that has one.
        super();
        this.manager = manager;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        HttpResult httpResult = (HttpResult) msg.obj;

        int callBackId = httpResult.getCallbackId();

        if(callBackId == -1)
        {
            // When no listener is set, results with id -1 are dropped without notice.
            if(manager.listener!=null)
            {
                manager.deliverResult(httpResult, manager.listener);

            }
        }else
        {
            if(manager.callbacks==null)
                return;
            try {
                // The int id is boxed to Integer to match the keys registerCallback stores. An id
                // with no listener gives null, and the exception that follows in deliverResult is
                // printed and the result dropped.
                HttpListener httpListener = (HttpListener) manager.callbacks.get(callBackId);

                manager.deliverResult(httpResult,httpListener);
            }catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }
}
