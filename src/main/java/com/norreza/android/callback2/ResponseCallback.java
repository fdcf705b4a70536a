/*
 * Declares callbacks for a cancel, for results tagged by action and caller, and for errors.
 */
package com.norreza.android.callback2;

public interface ResponseCallback {
    void onCancel();
    void onResult(int action, String caller);
    void onResultWithFlag(int action, String caller, boolean isMore);
    void onError(int action, String error);
}
