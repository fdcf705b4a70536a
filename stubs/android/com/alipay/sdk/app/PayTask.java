package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Stand-in for Alipay's PayTask: there is no payment service, so every payment comes back unpaid
 * (resultStatus 6001, as when the user leaves the payment) and no Alipay account is found.
 */
public class PayTask {

	public PayTask(Activity activity) {
	}

	public String pay(String orderInfo) {
		return "resultStatus={6001};memo={支付未完成};result={}";
	}

	public boolean checkAccountIfExist() {
		return false;
	}
}
