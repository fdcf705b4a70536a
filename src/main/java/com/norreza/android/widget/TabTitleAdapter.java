package com.norreza.android.widget;

import android.view.View;

/**
 * Puts a title into one of the caller's own tab views given to TabStrip.setTabs. The selected
 * tab view gets setSelected(true) from the strip.
 */
public interface TabTitleAdapter {
    void bindTab(View tabView, int position, String title);
}
