/*
 * Requests a verification code once the server time arrives. It sends the account type and the
 * account encrypted with Crypto using that time. Request code 1 routes the reply to
 * handleCodeResponse, which starts the cooldown.
 */
package com.norreza.android.fragment;

import java.util.HashMap;

import com.norreza.android.R;
import com.norreza.android.security.Crypto;
import com.norreza.android.util.ServerTimeCallback;
import com.norreza.android.widget.ToastUtil;

class ResetByPasswordCallback implements ServerTimeCallback {
	final ForgetPasswordFragment2 fragment;

	ResetByPasswordCallback(ForgetPasswordFragment2 fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onTimeReceived(long timeFromServer) {
		try {
			HashMap<String,String> params = new HashMap<String,String>();
			params.put("view", "password");
			params.put("accout_type",this.fragment.accountType);
			Crypto crypto = Crypto.getInstance(this.fragment.activity);
			params.put("text_str", crypto.encrypt( this.fragment.account ,60,timeFromServer));
			
			this.fragment.sendRequest("m.php?do=forget",params,1,null,"1");
		} catch (Exception e) {
			// Any failure hides the loading shown by requestCode and shows the encryption hint.
			// isCounting stays false, so the send button still works.
			e.printStackTrace();
			this.fragment.hideLoading();
			ToastUtil.show(this.fragment.activity, this.fragment.activity.getString(R.string.error_encrypt_hint));
		}
	}

	@Override
	public void onFailure() {
		this.fragment.hideLoading();
		ToastUtil.show(this.fragment.activity, this.fragment.getString( R.string.error_alert_system_busy ));
	}
}
