/*
 * On click, dismisses the activity's dialog and changes no other state. The dialog must already
 * exist.
 */
package com.norreza.android;

import android.view.View;

class BankCardDialogCloseListener implements View.OnClickListener {
    private final BankCardAuthentication activity;

    BankCardDialogCloseListener(BankCardAuthentication activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dialog.dismiss();
    }
}
