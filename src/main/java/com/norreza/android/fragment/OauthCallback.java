/*
 * Sends the third-party login request once the server time arrives. The platform name goes in
 * plain text and the exported authorization data is encrypted with the timestamp. The request is
 * tagged "2", the login type that handleLoginResponse treats as non-account. A failed time request
 * hides the loading indicator and shows a toast.
 */
package com.norreza.android.fragment;

import java.util.HashMap;

import com.norreza.android.R;
import com.norreza.android.security.Crypto;
import com.norreza.android.util.ServerTimeCallback;
import com.norreza.android.widget.ToastUtil;

class OauthCallback implements ServerTimeCallback {

	private final LoginFragment fragment;
	private final String type;
	private final String jsonInfo;

	OauthCallback(LoginFragment fragment, String type, String jsonInfo) {
		this.fragment = fragment;
		this.type = type;
		this.jsonInfo = jsonInfo;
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
		params.put("type", type);
		try {
			params.put("json_info", Crypto.getInstance(fragment.activity)
					.encrypt(jsonInfo, 60, timeStamp));
		} catch (Exception e) {
			// An encryption failure is only logged, and the request is still sent without
			// json_info.
			e.printStackTrace();
		}
		fragment.sendRequest("m.php?do=oauth", params, -1, null, "2");
	}

}
