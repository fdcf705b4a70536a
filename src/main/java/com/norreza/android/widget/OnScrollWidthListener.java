package com.norreza.android.widget;

/**
 * Reports the width of a TabStrip's tab row after layout, in px.
 */
public interface OnScrollWidthListener {
    void onScrollWidthChanged(int width);
}
