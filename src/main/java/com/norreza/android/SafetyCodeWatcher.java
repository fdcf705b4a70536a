package com.norreza.android;

import android.text.Editable;
import android.text.TextWatcher;

import com.norreza.android.widget.ToastUtil;

/**
 * Keeps the new security code at most 20 characters.
 */
class SafetyCodeWatcher implements TextWatcher {

    final SetSafetyCodeActivity owner;

    SafetyCodeWatcher(SetSafetyCodeActivity activity) {
        this.owner = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The cut text fires the watcher again, which then finds 20 characters and stops.
        if (s.length() > 20) {
            String text = s.subSequence(0, 20).toString();
            owner.safetyCodeEdit.setText(text);
            owner.safetyCodeEdit.setSelection(text.length());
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
