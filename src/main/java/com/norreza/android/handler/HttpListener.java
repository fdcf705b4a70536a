/*
 * Receives results. deliverResult calls onError instead of onResult when it detects an expired
 * login.
 */
package com.norreza.android.handler;

public interface HttpListener {
    public void onResult(HttpResult result);
    public void onError();
}
