/*
 * Sends the password reset once the server time arrives. The account and new password are
 * encrypted with Crypto using that time, while the code and account type go in plain form. The
 * fragment's fields must already be set by onClick, and request code 2 routes the reply to
 * handleResetResponse.
 */
package com.norreza.android.fragment;

import java.util.HashMap;

import com.norreza.android.R;
import com.norreza.android.security.Crypto;
import com.norreza.android.util.ServerTimeCallback;
import com.norreza.android.widget.ToastUtil;

class ResetByCodeCallback implements ServerTimeCallback {
	final ForgetPasswordFragment2 fragment;

	ResetByCodeCallback(ForgetPasswordFragment2 fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onTimeReceived(long timeFromServer) {
		try {
			HashMap<String,String> params = new HashMap<String,String>();
			params.put("view","updatepassword");
			params.put("text_str",Crypto.getInstance(this.fragment.activity).encrypt(this.fragment.account,60,timeFromServer));
			params.put("accout_type",this.fragment.accountType);
			params.put("new_password",Crypto.getInstance(this.fragment.activity).encrypt(this.fragment.newPassword,60,timeFromServer));
			params.put("txt_code",this.fragment.code);
			this.fragment.sendRequest("m.php?do=forget",params,2,null,"1");
		} catch (Exception e) {
			// Any failure while building or sending hides the loading shown by resetPassword,
			// which would otherwise stay up, and shows the encryption hint.
			e.printStackTrace();
			ToastUtil.show(this.fragment.activity, this.fragment.activity.getString(R.string.error_encrypt_hint));
			this.fragment.hideLoading();
		}
	}

	@Override
	public void onFailure() {
		this.fragment.hideLoading();
		ToastUtil.show(this.fragment.activity, this.fragment.getString( R.string.error_alert_system_busy ));
	}
}
