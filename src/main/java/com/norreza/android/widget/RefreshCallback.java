package com.norreza.android.widget;

/**
 * Called when the user cancels a LoadingDialog (back key or a tap outside).
 */
public interface RefreshCallback {
    void onRefresh();
}
