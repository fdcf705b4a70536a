/*
 * Runs on each edit of RegisterFragment's mobile field, restyling sendCodeButton and arming or
 * disarming it, with the fragment itself as the click listener.
 */
package com.norreza.android.fragment;

import android.text.Editable;
import android.text.TextWatcher;

import com.norreza.android.R;

/**
 * Attached to the mobile field. The send-code button is enabled only while that field has text.
 */
class MobileTextWatcher implements TextWatcher {

	final RegisterFragment owner;

	MobileTextWatcher(RegisterFragment fragment) {
		this.owner = fragment;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// The text is trimmed first, so a field holding only spaces, such as "  ", counts as
		// empty.
		if (s.toString().trim().length() > 0) {
			owner.sendCodeButton.setBackgroundResource(R.drawable.login_btn_selector);
			owner.sendCodeButton.setOnClickListener(owner);
		} else {
			owner.sendCodeButton.setBackgroundResource(R.drawable.login_bg);
			// Clearing the listener is what makes the button inert; the grey background alone
			// would still accept taps.
			owner.sendCodeButton.setOnClickListener(null);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void afterTextChanged(Editable s) {

	}
}
