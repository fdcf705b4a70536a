package com.norreza.android.widget;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Passes the page load progress of a ProgressWebView to its bar.
 */
class WebProgressClient extends WebChromeClient {
    final ProgressWebView owner;

    WebProgressClient(ProgressWebView owner) {
        this.owner = owner;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        owner.onProgress(newProgress);
        super.onProgressChanged(view, newProgress);
    }
}
