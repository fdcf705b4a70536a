/*
 * Switches RegisterFragment's passwordInput between two fixed input types as the checkbox toggles.
 */
package com.norreza.android.fragment;

import android.widget.CompoundButton;

class PasswordVisibilityListener implements CompoundButton.OnCheckedChangeListener {
	final RegisterFragment fragment;

	PasswordVisibilityListener(RegisterFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			// After each switch the selection is set to the text length so the caret stays at the
			// end, for example index 8 for an eight-character entry.
			fragment.passwordInput.setInputType(144);
            fragment.passwordInput.setSelection(fragment.passwordInput.getText().length());
		} else {
			fragment.passwordInput.setInputType(129);
            fragment.passwordInput.setSelection(fragment.passwordInput.getText().length());
		}
	}
}
