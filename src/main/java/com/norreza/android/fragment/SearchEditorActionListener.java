/*
 * Lets the keyboard's search action run the same search as SearchFragment's search button.
 * Returning true for that action marks it handled, and returning false for any other action leaves
 * that action to default handling.
 */
package com.norreza.android.fragment;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class SearchEditorActionListener implements TextView.OnEditorActionListener {
    final SearchFragment searchFragment;

    SearchEditorActionListener(SearchFragment searchFragment) {
        this.searchFragment = searchFragment;
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            searchFragment.performSearch();
            return true;
        }
        return false;
    }
}
