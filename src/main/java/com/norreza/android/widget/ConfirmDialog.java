package com.norreza.android.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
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
    private TextView cancelButton;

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
        this(context, null, message, buttonIndex == 0 ? buttonText : "确定",
                buttonIndex == 1 ? buttonText : "取消", callback);
    }

    private ConfirmDialog(Context context, String title, String message, String okText,
                          String cancelText, ConfirmCallback callback) {
        super(context, R.style.customDialog);
        this.callback = callback;
        setContentView(buildView(context, title, message, okText, cancelText));
        setOnCancelListener(this);
        int width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.85f);
        getWindow().setLayout(width, LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    private int dp(Context context, float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }

    private View buildView(Context context, String title, String message, String okText,
                           String cancelText) {
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(dp(context, 6));
        panel.setBackground(background);

        if (title != null) {
            TextView titleView = new TextView(context);
            titleView.setText(title);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            titleView.setTextColor(Color.BLACK);
            titleView.setTypeface(Typeface.DEFAULT_BOLD);
            titleView.setGravity(Gravity.CENTER);
            titleView.setPadding(dp(context, 16), dp(context, 16), dp(context, 16), 0);
            panel.addView(titleView);
        }
        TextView messageView = new TextView(context);
        messageView.setText(message);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        messageView.setTextColor(0xff333333);
        messageView.setGravity(Gravity.CENTER);
        messageView.setMinHeight(dp(context, 60));
        messageView.setPadding(dp(context, 16), dp(context, 20), dp(context, 16), dp(context, 20));
        panel.addView(messageView);

        View line = new View(context);
        line.setBackgroundColor(0xffdddddd);
        panel.addView(line, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        cancelButton = makeButton(context, cancelText, 0xff666666);
        okButton = makeButton(context, okText, 0xff0077ff);
        buttons.addView(cancelButton, new LinearLayout.LayoutParams(0, dp(context, 46), 1f));
        View split = new View(context);
        split.setBackgroundColor(0xffdddddd);
        buttons.addView(split, new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT));
        buttons.addView(okButton, new LinearLayout.LayoutParams(0, dp(context, 46), 1f));
        panel.addView(buttons);
        return panel;
    }

    private TextView makeButton(Context context, String text, int color) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setTextColor(color);
        button.setGravity(Gravity.CENTER);
        button.setClickable(true);
        button.setOnClickListener(this);
        return button;
    }

    @Override
    public void onClick(View v) {
        dismiss();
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
