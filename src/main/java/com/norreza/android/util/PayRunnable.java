/*
 * Submits the order string through the Alipay SDK's PayTask. It posts the returned result string
 * to the owner's handler as message code 1, which differs from the account check's code 2.
 */
package com.norreza.android.util;

import android.app.Activity;
import android.os.Message;

import com.alipay.sdk.app.PayTask;

class PayRunnable implements Runnable {

	final BackgroundTaskRunner owner;
	private final Activity activity;
	private final String orderInfo;

	PayRunnable(BackgroundTaskRunner owner, Activity activity, String orderInfo) {
		this.owner = owner;
		this.activity = activity;
		this.orderInfo = orderInfo;
	}

	@Override
	public void run() {
		PayTask alipay = new PayTask(activity);
		String result = alipay.pay(orderInfo);

		Message msg = owner.handler.obtainMessage();
		msg.what = 1;
		msg.obj = result;
		owner.handler.sendMessage(msg);
	}

}
