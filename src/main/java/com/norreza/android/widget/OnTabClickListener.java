package com.norreza.android.widget;

/**
 * A tab of a TabStrip was tapped.
 */
public interface OnTabClickListener {
    void onTabClick(int tabIndex);
}
