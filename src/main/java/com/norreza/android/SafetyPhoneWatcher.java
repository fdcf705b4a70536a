package com.norreza.android;

import android.text.Editable;
import android.text.TextWatcher;

import com.norreza.android.widget.ToastUtil;

/**
 * Keeps the repeated security code at most 20 characters.
 */
class SafetyPhoneWatcher implements TextWatcher {

    final SetSafetyCodeActivity owner;

    SafetyPhoneWatcher(SetSafetyCodeActivity activity) {
        this.owner = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The cut text fires the watcher again, which then finds 20 characters and stops.
        if (s.length() > 20) {
            String text = s.subSequence(0, 20).toString();
            owner.confirmCodeEdit.setText(text);
            owner.confirmCodeEdit.setSelection(text.length());
            ToastUtil.show(owner, owner.getString(R.string.enchashment_cash_codetips));
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

}
