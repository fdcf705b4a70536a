/*
 * Turns the register button on or off as text changes. The button gets the active background and
 * becomes clickable only when both the watched text and the code field have content.
 */
package com.norreza.android;

import android.text.Editable;
import android.text.TextWatcher;

class RegisterAccountWatcher implements TextWatcher {
    private final RegisterActivity activity;

    RegisterAccountWatcher(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The watched text is not trimmed, so a single space counts. The code field, however, must
        // contain a non-space character.
        if (s.length() > 0 && activity.codeInput.getText().toString()
                .trim().length() > 0) {
            activity.registerButton.setBackgroundResource(R.drawable.button_bg);
            activity.registerButton.setOnClickListener(activity);
        } else {
            activity.registerButton.setBackgroundResource(R.drawable.button_gray_bg);
            // Clearing the listener makes taps on the grey button do nothing.
            activity.registerButton.setOnClickListener(null);
        }

    }

}
