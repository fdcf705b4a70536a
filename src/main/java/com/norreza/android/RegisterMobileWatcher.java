/*
 * Switches the get-code button with the mobile input. While the trimmed text is non-empty, the
 * button gets the active background and the activity as its click listener. When empty, it gets
 * the gray background and no listener, so taps do nothing.
 */
package com.norreza.android;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Enables the get-code button only while the mobile input has text.
 */
class RegisterMobileWatcher implements TextWatcher {

    final RegisterActivity owner;

    RegisterMobileWatcher(RegisterActivity activity) {
        this.owner = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Trimming makes spaces alone count as empty.
        if (s.toString().trim().length() > 0) {
            owner.getCodeButton.setBackgroundResource(R.drawable.selector_login_btn);
            owner.getCodeButton.setOnClickListener(owner);
        } else {
            owner.getCodeButton.setBackgroundResource(R.drawable.button_gray_bg);
            owner.getCodeButton.setOnClickListener(null);
        }
    }

}
