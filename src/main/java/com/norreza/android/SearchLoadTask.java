package com.norreza.android;

import com.norreza.android.util.KeyboardUtil;

/**
 * Opens the keyboard shortly after the screen starts without a keyword.
 */
class SearchLoadTask implements Runnable {

    final SearchActivity owner;

    SearchLoadTask(SearchActivity activity) {
        this.owner = activity;
    }

    @Override
    public void run() {
        KeyboardUtil.toggleKeyboard(owner);
    }

}
