/*
 * Turns message 1 into a broadcast that carries the update URL from the message and the update
 * text and force flag read from the service when the message is handled. It runs on the looper the
 * service's handler was created on.
 */
package com.norreza.android.service;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

class VersionHandler extends Handler {

    final CheckVersionService service;

    VersionHandler(CheckVersionService service) {
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Message codes other than 1 are ignored.
        switch (msg.what) {
            case 1:
                Intent intent = new Intent();
                // Receivers must register for this exact action string to get the update notice.
                intent.setAction("updata");
                intent.putExtra("url", (String) msg.obj);
                intent.putExtra("updataContent", service.updateContent);
                intent.putExtra("force_update", service.forceUpdate);
                service.sendBroadcast(intent);
                break;
        }
    }
}
