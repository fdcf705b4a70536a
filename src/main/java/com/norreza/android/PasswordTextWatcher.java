/*
 * Inspects each single character as it is typed and toasts a suggestion when it is not an ASCII
 * letter or digit; nothing is removed.
 */
package com.norreza.android;

import android.text.Editable;
import android.text.TextWatcher;

import com.norreza.android.widget.ToastUtil;

import java.util.regex.Pattern;

/**
 * Warns when a character typed into the new security code is neither a letter nor a digit.
 */
class PasswordTextWatcher implements TextWatcher {

    final SafetyCodeActivity owner;

    PasswordTextWatcher(SafetyCodeActivity activity) {
        this.owner = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
        // count 1 means one character was inserted at start; deletions (count 0) and
        // multi-character pastes are not checked.
        if (count == 1) {
            String c = String.valueOf(text.charAt(start));
            // Removing letters and digits leaves any other character intact: "@" stays "@" and
            // triggers the toast, while "a" becomes empty.
            if (!Pattern.compile("[0-9a-zA-Z]*").matcher(c).replaceAll("").equals("")) {
                ToastUtil.show(owner, owner.getString(R.string.setsaftycode_and_password_suggest));
            }
        }
    }

}
