/*
 * Shows a full-width panel at the bottom of the window with a red action button and, 6 dp below
 * it, a cancel button, both built in code. Either button closes the dialog, but only the action
 * button then calls the callback's onAction. Cancel, back or a touch outside close it with no
 * callback.
 */
package com.norreza.android.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norreza.android.R;

/**
 * Sheet at the bottom of the screen for one's own comment: delete (PromptCallback.onAction) or
 * cancel.
 */
public class CommentActionDialog extends Dialog implements View.OnClickListener {
    private final PromptCallback callback;
    /**
     * Kept so onClick can tell the action button from the cancel button by identity.
     */
    private TextView actionButton;

    public CommentActionDialog(Context context, PromptCallback callback) {
        super(context, R.style.customDialog);
        this.callback = callback;
        setCanceledOnTouchOutside(true);
        setContentView(buildView(context));
        // Pins the sheet to the bottom edge and stretches it to the full window width with a
        // height that follows the content.
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Truncates rather than rounds: 6 dp at density 2.625 is 15.75, so 15 px.
     */
    private int dp(Context context, float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }

    private View buildView(Context context) {
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(0xfff0f0f0);
        actionButton = makeButton(context, "删除评论", 0xffe53935);
        panel.addView(actionButton, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, dp(context, 50)));
        TextView cancelButton = makeButton(context, "取消", 0xff333333);
        LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, dp(context, 50));
        cancelParams.topMargin = dp(context, 6);
        panel.addView(cancelButton, cancelParams);
        return panel;
    }

    private TextView makeButton(Context context, String text, int color) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        button.setTextColor(color);
        button.setBackgroundColor(Color.WHITE);
        button.setGravity(Gravity.CENTER);
        button.setClickable(true);
        button.setOnClickListener(this);
        return button;
    }

    @Override
    public void onClick(View v) {
        // The dialog is already closed when onAction runs.
        dismiss();
        if (v == actionButton) {
            callback.onAction();
        }
    }
}
