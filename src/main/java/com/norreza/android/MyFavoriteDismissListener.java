/*
 * Click listener that resets the activity's choiceHead and then dismisses its popup window, so the
 * header selection is reset whenever the popup closes through this listener.
 */
package com.norreza.android;

import android.view.View;

class MyFavoriteDismissListener implements View.OnClickListener{

    final MyFavoriteActivity activity;

    MyFavoriteDismissListener(
            MyFavoriteActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View v){
        activity.choiceHead.reset();
        activity.popupWindow.dismiss();
    }
}
