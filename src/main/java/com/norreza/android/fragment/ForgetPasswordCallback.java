/*
 * Receives the server time for a forgot-password request and turns it into the actual call. It
 * encrypts the entered account together with that timestamp and sends it, with the account type,
 * through ForgetPasswordFragment.sendRequest. A failed time request, or any exception while
 * building the parameters, hides the loading indicator and shows a toast instead.
 */
package com.norreza.android.fragment;

import java.util.HashMap;

import com.norreza.android.R;
import com.norreza.android.security.Crypto;
import com.norreza.android.util.ServerTimeCallback;
import com.norreza.android.widget.ToastUtil;

class ForgetPasswordCallback implements ServerTimeCallback {

	private final ForgetPasswordFragment fragment;

	ForgetPasswordCallback(ForgetPasswordFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onFailure() {
		fragment.hideLoading();
		ToastUtil.showToast(fragment.activity,
				fragment.getString(R.string.error_tip_network));
	}

	@Override
	public void onTimeReceived(long timeStamp) {
		try {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("view", "password");
			params.put("accout_type", fragment.accountType);
			Crypto crypto = Crypto.getInstance(fragment.activity);
			params.put("text_str",
					crypto.encrypt(fragment.account, 60, timeStamp));
			fragment.sendRequest("m.php?do=forget", params);
		} catch (Exception e) {
			e.printStackTrace();
			fragment.hideLoading();
			ToastUtil.showToast(fragment.activity,
					fragment.activity.getString(R.string.code_decryption_failed));
		}
	}

}
