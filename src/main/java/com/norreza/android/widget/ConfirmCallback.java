package com.norreza.android.widget;

/**
 * Answer of a ConfirmDialog: the positive button calls onConfirm, the negative button and back
 * call onCancel.
 */
public interface ConfirmCallback {
    void onConfirm();

    void onCancel();
}
