/*
 * Static builders that add views to a vertical LinearLayout in the order they are called: the
 * panel first, then an optional title, the caller's own content, and the buttons last. addButtons
 * hands the same click listener to both buttons and returns only the OK button, so each dialog
 * tells the two apart by comparing with it.
 */
package com.norreza.android.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The parts ConfirmDialog and InputDialog build their views of: a white rounded panel, a bold
 * title, and a row of a Cancel and an OK button under a line.
 */
final class DialogPanels {

    /**
     * No instances; every member is static.
     */
    private DialogPanels() {
    }

    /**
     * Truncates: 6 dp at density 2.625 is 15.75, so 15 px.
     */
    static int dp(Context context, float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }

    /**
     * Returns an empty vertical panel; callers add the title, content and buttons in display
     * order.
     */
    static LinearLayout panel(Context context) {
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(dp(context, 6));
        panel.setBackground(background);
        return panel;
    }

    static void addTitle(LinearLayout panel, String title, float textSize) {
        Context context = panel.getContext();
        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        titleView.setTextColor(Color.BLACK);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setGravity(Gravity.CENTER);
        // No bottom padding, since the view each caller adds next brings its own top spacing.
        titleView.setPadding(dp(context, 16), dp(context, 16), dp(context, 16), 0);
        panel.addView(titleView);
    }

    /** Adds the line and the button row; returns the OK button. */
    static TextView addButtons(LinearLayout panel, String cancelText, String okText,
                                 View.OnClickListener listener) {
        Context context = panel.getContext();
        View line = new View(context);
        line.setBackgroundColor(0xffdddddd);
        // The divider is 1 px tall whatever the density.
        panel.addView(line, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        TextView cancelButton = makeButton(context, cancelText, 0xff666666, listener);
        TextView okButton = makeButton(context, okText, 0xff0077ff, listener);
        // Cancel sits on the left and OK on the right, each with weight 1 and 46 dp tall, with a 1
        // px line between them stretched to the row height.
        buttons.addView(cancelButton, new LinearLayout.LayoutParams(0, dp(context, 46), 1f));
        View split = new View(context);
        split.setBackgroundColor(0xffdddddd);
        buttons.addView(split, new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT));
        buttons.addView(okButton, new LinearLayout.LayoutParams(0, dp(context, 46), 1f));
        panel.addView(buttons);
        // Only the OK button is returned, so the cancel button is reached only through its own
        // click.
        return okButton;
    }

    private static TextView makeButton(Context context, String text, int color,
                                       View.OnClickListener listener) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setTextColor(color);
        button.setGravity(Gravity.CENTER);
        button.setClickable(true);
        button.setOnClickListener(listener);
        return button;
    }
}
