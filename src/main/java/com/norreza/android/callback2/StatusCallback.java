/*
 * Declares callbacks for completion, failure and error, each with an action code, plus cancel.
 */
package com.norreza.android.callback2;

public interface StatusCallback {
    public void onComplete(int action, String caller);
    public void onFailure(int action, String error);
    public void onError(int action, String error);
    public void onCancel();
}
