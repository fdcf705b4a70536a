/*
 * Switches the mailbox filter when a radio button is chosen. It maps the button to a label and a
 * message type key, closes the popup, shows loading and reloads the messages.
 */
package com.norreza.android;

import android.widget.RadioGroup;

import com.norreza.android.handler.LoadMode;

class MyMailboxCheckedListener implements RadioGroup.OnCheckedChangeListener {
    private final MyMailboxActivity activity;

    MyMailboxCheckedListener(MyMailboxActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // An unknown id leaves name empty and msgType unchanged. The steps after the switch still
        // run, so messages reload with the previous type.
        String name = "";
        switch (checkedId) {
        case R.id.radioButton_all:
            name = activity.getString(R.string.all);
            activity.msgType = "all";
            break;
        case R.id.radioButton_system:
            name = activity.getString(R.string.system_message);
            activity.msgType = "system";
            break;
        case R.id.radioButton_in:
            name = activity.getString(R.string.bidding_message);
            activity.msgType = "accept";
            break;
        case R.id.radioButton_out:
            name = activity.getString(R.string.bidded_message);
            activity.msgType = "send";
            break;
        default:
            break;
        }
        // The label is handed to showErrorView before the popup closes and loading begins.
        activity.showErrorView(name);
        activity.popupWindow.dismiss();
        activity.loadLayout.showLoading();
        activity.loadMessages(0, LoadMode.FISTLOAD);
    }
}
