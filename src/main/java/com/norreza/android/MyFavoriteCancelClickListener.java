/*
 * On cancel, resets the choice header and then dismisses the filter popup, which fires any dismiss
 * listener registered on it.
 */
package com.norreza.android;

import android.view.View;

class MyFavoriteCancelClickListener implements View.OnClickListener {
    private final MyFavoriteActivity activity;

    MyFavoriteCancelClickListener(MyFavoriteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.choiceHead.reset();
        activity.popupWindow.dismiss();
    }

}
