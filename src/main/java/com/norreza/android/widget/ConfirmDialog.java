/*
 * Every public constructor fills in the default title, texts and cancelability and chains into the
 * private one. The private constructor builds the view from DialogPanels, registers itself as
 * cancel listener and sizes the window. A button click goes to onClick, which dismisses and then
 * calls onConfirm for the OK button or onCancel for the other one. Back goes through Dialog.cancel
 * to onCancel. dismiss does not fire the cancel listener, so each close gives one callback.
 */
package com.norreza.android.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norreza.android.R;

/**
 * Message dialog with an OK and a Cancel button. OK calls onConfirm, Cancel and back call
 * onCancel; the dialog closes first in both cases.
 */
public class ConfirmDialog extends Dialog implements View.OnClickListener,
        DialogInterface.OnCancelListener {
    private final ConfirmCallback callback;
    private TextView okButton;

    public ConfirmDialog(Context context, String message, ConfirmCallback callback) {
        this(context, null, message, "确定", "取消", callback);
    }

    /**
     * The update notice: an update title and buttons, and no leaving by back, since a declined
     * forced update exits the app in onCancel.
     */
    public ConfirmDialog(Context context, String message, boolean update, ConfirmCallback callback) {
        this(context, update ? "发现新版本" : null, message, update ? "立即更新" : "确定",
                update ? "以后再说" : "取消", callback);
        // This runs after the private constructor. With update true, back no longer cancels, so
        // only a button can close the dialog.
        setCancelable(!update);
    }

    public ConfirmDialog(Context context, String title, String message, String okText,
                         ConfirmCallback callback) {
        this(context, title, message, okText, "取消", callback);
    }

    public ConfirmDialog(Context context, String message, String okText, ConfirmCallback callback) {
        this(context, null, message, okText, "取消", callback);
    }

    /**
     * buttonText goes on the OK button (index 0) or on the Cancel button (index 1).
     */
    public ConfirmDialog(Context context, String message, String buttonText, int buttonIndex,
                         ConfirmCallback callback) {
        // An index other than 0 or 1 keeps both default texts. For example, index 1 gives the
        // default OK text, with buttonText on Cancel.
        this(context, null, message, buttonIndex == 0 ? buttonText : "确定",
                buttonIndex == 1 ? buttonText : "取消", callback);
    }

    private ConfirmDialog(Context context, String title, String message, String okText,
                          String cancelText, ConfirmCallback callback) {
        super(context, R.style.customDialog);
        this.callback = callback;
        setContentView(buildView(context, title, message, okText, cancelText));
        setOnCancelListener(this);
        // 85 % of the screen width, so a 1080 px screen gives 918 px; the height follows the
        // content.
        int width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.85f);
        getWindow().setLayout(width, LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    private View buildView(Context context, String title, String message, String okText,
                           String cancelText) {
        LinearLayout panel = DialogPanels.panel(context);
        // A null title adds no title row, so the message becomes the top view.
        if (title != null) {
            DialogPanels.addTitle(panel, title, 18);
        }
        TextView messageView = new TextView(context);
        messageView.setText(message);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        messageView.setTextColor(0xff333333);
        messageView.setGravity(Gravity.CENTER);
        messageView.setMinHeight(DialogPanels.dp(context, 60));
        messageView.setPadding(DialogPanels.dp(context, 16), DialogPanels.dp(context, 20),
                DialogPanels.dp(context, 16), DialogPanels.dp(context, 20));
        panel.addView(messageView);

        // The returned OK button is kept for the identity check in onClick.
        okButton = DialogPanels.addButtons(panel, cancelText, okText, this);
        return panel;
    }

    @Override
    public void onClick(View v) {
        dismiss();
        // Any other view that reaches here is the cancel button, the only other view given this
        // listener.
        if (v == okButton) {
            callback.onConfirm();
        } else {
            callback.onCancel();
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        callback.onCancel();
    }
}
