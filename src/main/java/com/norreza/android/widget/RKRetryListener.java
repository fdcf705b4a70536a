package com.norreza.android.widget;

/**
 * Called when the user taps the error view of an RKLoadLayout.
 */
public interface RKRetryListener {
    void onRetry();
}
