/*
 * RegisterFragment attaches this watcher to codeInput. It keeps the register button active only
 * while that field and passwordInput both hold text.
 */
package com.norreza.android.fragment;

import android.text.Editable;
import android.text.TextWatcher;

import com.norreza.android.R;

class PasswordTextWatcher implements TextWatcher {
	final RegisterFragment fragment;

	PasswordTextWatcher(RegisterFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// s is the untrimmed code text and passwordInput is trimmed. Together with the watcher on
		// passwordInput, whichever field changes last decides the button's state.
		if ((s.length() > 0)
				&& (fragment.passwordInput.getText().toString().trim().length() > 0)) {
			fragment.registerButton.setBackgroundResource(R.drawable.login_btn_selector);
			fragment.registerButton.setOnClickListener(fragment);
		} else {
			fragment.registerButton.setBackgroundResource(R.drawable.login_bg);
			fragment.registerButton.setOnClickListener(null);
		}

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void afterTextChanged(Editable s) {

	}
}
