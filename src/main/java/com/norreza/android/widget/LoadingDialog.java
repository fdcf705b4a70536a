/*
 * Builds a dark rounded panel in code, with an indeterminate spinner above a message, and shows it
 * as a dialog in the customDialog style. The constructor builds the whole view, so setMessage can
 * change the text at any time afterwards. A tap outside never closes the dialog, and the back key
 * is the only path here that reaches the optional RefreshCallback.
 */
package com.norreza.android.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norreza.android.R;

/**
 * Modal spinner with a message. The back key closes it and then calls the callback's onRefresh
 * (the owners stop their audio player there); cancel() or dismiss() from code does not.
 */
public class LoadingDialog extends Dialog {
    private final RefreshCallback callback;
    private TextView messageView;

    public LoadingDialog(Context context) {
        this(context, null);
    }

    public LoadingDialog(Context context, RefreshCallback callback) {
        super(context, R.style.customDialog);
        this.callback = callback;
        // Taps outside the panel leave the dialog open.
        setCanceledOnTouchOutside(false);
        setContentView(buildView(context));
    }

    /**
     * Converts dp to px and truncates the result; at density 1.5, 20 dp gives 30 px.
     */
    private int dp(Context context, float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }

    private View buildView(Context context) {
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setGravity(Gravity.CENTER);
        panel.setMinimumWidth(dp(context, 120));
        panel.setPadding(dp(context, 20), dp(context, 20), dp(context, 20), dp(context, 16));
        GradientDrawable background = new GradientDrawable();
        // Black at about 80% opacity behind the spinner and the text.
        background.setColor(0xcc000000);
        background.setCornerRadius(dp(context, 8));
        panel.setBackground(background);

        ProgressBar progress = new ProgressBar(context);
        progress.setIndeterminate(true);
        panel.addView(progress, new LinearLayout.LayoutParams(dp(context, 40), dp(context, 40)));

        messageView = new TextView(context);
        messageView.setText("请稍候...");
        messageView.setTextColor(Color.WHITE);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        messageView.setGravity(Gravity.CENTER);
        messageView.setPadding(0, dp(context, 10), 0, 0);
        panel.addView(messageView);
        return panel;
    }

    /**
     * messageView always exists by now, because the constructor builds it.
     */
    public void setMessage(String message) {
        messageView.setText(message);
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first; the callback follows it and is skipped when none
        // was given.
        super.onBackPressed();
        if (callback != null) {
            callback.onRefresh();
        }
    }
}
