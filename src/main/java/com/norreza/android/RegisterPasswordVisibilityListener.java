/*
 * Shows or hides the password text as the toggle changes, keeping the cursor at the end of the
 * text.
 */
package com.norreza.android;

import android.text.InputType;
import android.widget.CompoundButton;

class RegisterPasswordVisibilityListener implements CompoundButton.OnCheckedChangeListener {
    private final RegisterActivity activity;

    RegisterPasswordVisibilityListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            activity.passwordInput
                    .setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            // Changing the input type can move the cursor, so it is put back after the last
            // character.
            activity.passwordInput.setSelection(activity.passwordInput.getText().length());
        } else {
            // Hiding combines the text class with the password variation.
            activity.passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD
                    | InputType.TYPE_CLASS_TEXT);
            activity.passwordInput.setSelection(activity.passwordInput.getText().length());
        }
    }
}
