/*
 * Relays download messages to the owning HttpHelper's downloadListener on the thread whose Looper
 * this Handler was built on. A message with what 1 carries a DownloadProgress that is reported
 * through onProgress, and what 2 carries one reported through onError. The listener is read when
 * each message is handled, so messages still queued after it is cleared are dropped.
 */
package com.norreza.android.handler;

import android.os.Handler;
import android.os.Message;

class ResponseHandler extends Handler {

    final HttpHelper owner;

    ResponseHandler(HttpHelper owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        if (owner.downloadListener == null) return;

        switch (msg.what) {
            case 1: {
                // A message whose obj is not a DownloadProgress is ignored, even when its code
                // matches.
                if (msg.obj instanceof DownloadProgress) {
                    DownloadProgress progress = (DownloadProgress) msg.obj;
                    owner.downloadListener.onProgress(progress.getProgress(),progress.getSavePath(),
                            progress.getFileName(),progress.getUrl());
                }
                break;
            }
            case 2: {
                if (msg.obj instanceof DownloadProgress) {
                    DownloadProgress progress = (DownloadProgress) msg.obj;
                    owner.downloadListener.onError(progress.getMessage(),progress.getFileName(),
                            progress.getUrl());
                }
                break;
            }
            default:
                break;
        }
        super.handleMessage(msg);
    }

}
