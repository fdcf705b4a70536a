/*
 * On click, resets the choice header and then dismisses the popup, which fires any dismiss
 * listener registered on it.
 */
package com.norreza.android;

import android.view.View;

class MyJoinClickListener implements View.OnClickListener {
    private final MyJoinActivity activity;

    MyJoinClickListener(MyJoinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.choiceHead.reset();
        activity.popupWindow.dismiss();
    }

}
