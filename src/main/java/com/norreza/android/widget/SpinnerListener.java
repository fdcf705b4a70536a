package com.norreza.android.widget;

/**
 * A SpinnerView item was picked: its type code and label.
 */
public interface SpinnerListener {
    void onItemSelected(int type, String label);
}
