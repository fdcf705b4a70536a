/*
 * Keeps RegisterFragment's register button active only while the field it watches (passwordInput
 * in that fragment) and codeInput both hold text.
 */
package com.norreza.android.fragment;

import android.text.Editable;
import android.text.TextWatcher;

import com.norreza.android.R;

class CodeTextWatcher implements TextWatcher {
	
	final RegisterFragment fragment;
	CodeTextWatcher(RegisterFragment fragment) {
		this.fragment = fragment;
	}


	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// The watched text s is checked untrimmed but codeInput is trimmed, so spaces alone count
		// only on the watched side. Removing the click listener is what stops taps from reaching
		// the fragment's onClick.
		if ((s.length() > 0)
				&& (fragment.codeInput.getText().toString().trim().length() > 0)) {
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
