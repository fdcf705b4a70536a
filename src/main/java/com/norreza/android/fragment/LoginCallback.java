/*
 * Builds the account-login request once the server time arrives. The password is MD5-hashed, the
 * hash is encrypted with the timestamp, and the result is sent along with the plain account to
 * LoginFragment.sendRequest. A failed time request or an encryption error hides the loading
 * indicator and shows a toast. The trailing "1" is the value handleLoginResponse tests for as its
 * account-login type.
 */
package com.norreza.android.fragment;

import java.util.HashMap;

import com.norreza.android.R;
import com.norreza.android.security.Crypto;
import com.norreza.android.util.Md5Util;
import com.norreza.android.util.ServerTimeCallback;
import com.norreza.android.widget.ToastUtil;

class LoginCallback implements ServerTimeCallback {

	private final LoginFragment fragment;
	private final String password;
	private final String account;

	LoginCallback(LoginFragment fragment, String password, String account) {
		this.fragment = fragment;
		this.password = password;
		this.account = account;
	}

	@Override
	public void onFailure() {
		fragment.hideLoading();
		ToastUtil.showToast(fragment.activity,
				fragment.getString(R.string.error_tip_network));
	}

	@Override
	public void onTimeReceived(long timeStamp) {
		HashMap<String, String> params = new HashMap<String, String>();
		String passwordMd5 = Md5Util.md5(password);
		params.put("txt_account", account);
		try {
			params.put("pwd_password",
					Crypto.getInstance(fragment.activity).encrypt(passwordMd5,
							60, timeStamp));
		} catch (Exception e) {
			e.printStackTrace();
			fragment.hideLoading();
			ToastUtil.showToast(fragment.activity,
					fragment.activity.getString(R.string.code_decryption_failed));
			// Returning here means no request is sent without a password.
			return;
		}
		fragment.sendRequest("m.php?do=login", params, -1, null, "1");
	}

}
