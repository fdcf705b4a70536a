/*
 * Routes messages to the owner's listener, skipping each call when the listener is null. Code 1
 * parses msg.obj as a raw pay result: status "9000" calls onHide, "8000" calls onShow, and
 * anything else, including no status, calls onRefresh4. Code 2 passes a Boolean to
 * onVisibilityChanged.
 */
package com.norreza.android.util;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

class PayResultHandler extends Handler {
	final BackgroundTaskRunner owner;

	PayResultHandler(BackgroundTaskRunner backgroundTaskRunner) {
		owner = backgroundTaskRunner;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1: {
			PayResult payResult = new PayResult((String) msg.obj);
			String resultStatus = payResult.resultStatus;
			if (TextUtils.equals(resultStatus, "9000")) {
				if (owner.listener != null) {
					owner.listener.onHide();
				}
			} else if (TextUtils.equals(resultStatus, "8000")) {
				if (owner.listener != null) {
					owner.listener.onShow();
				}
			} else {
				if (owner.listener != null) {
					owner.listener.onRefresh4();
				}
			}
			break;
		}
		case 2:
			if (owner.listener != null) {
				owner.listener.onVisibilityChanged((Boolean) msg.obj);
			}
			break;

		default:
			break;

		}
	}

}
