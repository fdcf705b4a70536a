package com.norreza.android;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the recharge amount a whole number without leading zeros; ".00" is appended when it is
 * sent.
 */
class AmountTextWatcher implements TextWatcher {

    final BuyWBActivity owner;

    AmountTextWatcher(BuyWBActivity activity) {
        this.owner = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString();
        String digits = text.replaceAll("[^0-9]", "").replaceFirst("^0+", "");
        // Setting the text fires the watcher again; it then finds nothing to change.
        if (!digits.equals(text)) {
            owner.amountInput.setText(digits);
            owner.amountInput.setSelection(digits.length());
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

}
