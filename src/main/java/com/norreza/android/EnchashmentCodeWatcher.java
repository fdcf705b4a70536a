/*
 * Text watcher for the code field that caps the input at 20 characters, with a toast when it cuts.
 * It enables the next button, and gives it the matching background, only once the trimmed text has
 * at least 6 characters.
 */
package com.norreza.android;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;

import com.norreza.android.widget.ToastUtil;

class EnchashmentCodeWatcher implements TextWatcher {
    final Enchashment_Code_Activity activity;

    EnchashmentCodeWatcher(Enchashment_Code_Activity activity1) {
        super();
        this.activity = activity1;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Calling setText here runs this watcher again, but the new length is exactly 20 so the
        // branch stops there. For example, pasting 23 characters keeps the first 20 and places the
        // cursor after them.
        if (s.length() > 20) {
            String text = s.subSequence(0, 20).toString();
            activity.codeEdit.setText(text);
            activity.codeEdit.setSelection(text.length());
            ToastUtil.show(activity, activity.getString(R.string.enchashment_cash_codetips));
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @SuppressLint("NewApi")
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Trimming means surrounding spaces don't count, so "  12345 " counts as 5 characters and
        // the button stays disabled.
        if (s.toString().trim().length() >= 6) {
            activity.nextButton.setBackground(activity.getResources().getDrawable(R.drawable.button_selector));
            activity.nextButton.setEnabled(true);
        } else {
            activity.nextButton.setBackground(activity.getResources().getDrawable(R.drawable.bule_radius_new_bt));
            activity.nextButton.setEnabled(false);
        }

    }
}
