/*
 * Declares a callback with one success and one failure method, neither carrying data.
 */
package com.norreza.android.callback2;

public  interface SimpleCallback {
    public void onSuccess();
    public void onFailure();
}
