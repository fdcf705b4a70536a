package com.norreza.android.widget;

/**
 * Answer of an InputDialog: the typed text on OK, or cancel.
 */
public interface InputCallback {
    void onConfirm(String text);

    void onCancel();
}
