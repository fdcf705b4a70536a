package com.norreza.android;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * A tap on the search input focuses it and shows the keyboard.
 */
class SearchClickListener implements View.OnClickListener {

    final SearchActivity owner;

    SearchClickListener(SearchActivity activity) {
        this.owner = activity;
    }

    @Override
    public void onClick(View v) {
        v.requestFocus();
        ((InputMethodManager) owner.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(v, 0);
    }

}
