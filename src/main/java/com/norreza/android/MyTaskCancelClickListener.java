/*
 * On cancel, resets the choice header and then dismisses the filter popup, which fires any dismiss
 * listener registered on it.
 */
package com.norreza.android;

import android.view.View;

class MyTaskCancelClickListener implements View.OnClickListener {
    private final MyTaskActvity activity;

    MyTaskCancelClickListener(MyTaskActvity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.choiceHead.reset();
        activity.popupWindow.dismiss();
    }

}
