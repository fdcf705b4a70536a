/*
 * Asks the Alipay SDK's PayTask whether an account exists and posts the boolean to the owner's
 * handler.
 */
package com.norreza.android.util;

import android.app.Activity;
import android.os.Message;

import com.alipay.sdk.app.PayTask;

class AccountCheckRunnable implements Runnable {

	final BackgroundTaskRunner owner;
	private final Activity activity;

	AccountCheckRunnable(BackgroundTaskRunner owner, Activity activity) {
		this.owner = owner;
		this.activity = activity;
	}

	@Override
	public void run() {
		PayTask payTask = new PayTask(activity);
		boolean isExist = payTask.checkAccountIfExist();

		Message msg = owner.handler.obtainMessage();
		// Code 2 lets that handler tell this result apart from PayRunnable's payment result, which
		// uses code 1.
		msg.what = 2;
		msg.obj = isExist;
		owner.handler.sendMessage(msg);
	}

}
