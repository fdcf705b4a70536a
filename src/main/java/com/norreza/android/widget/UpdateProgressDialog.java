/*
 * Builds its whole layout in code, a rounded white panel with a title, a horizontal bar out of 100
 * and a percent label, and sizes the window to 85% of the screen width. setProgress moves the bar
 * and the label together. show either raises the window as an application overlay or returns
 * without showing it.
 */
package com.norreza.android.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norreza.android.R;

/**
 * Download progress of a forced update, shown by UpdateService over everything; it cannot be
 * closed by the user. On Android 8 and later a service window must be an application overlay,
 * which needs the overlay permission; without it the dialog stays hidden and the download goes
 * on.
 */
public class UpdateProgressDialog extends Dialog {
    private ProgressBar progressBar;
    private TextView percentView;

    public UpdateProgressDialog(Context context) {
        super(context, R.style.customDialog);
        setCancelable(false);
        setContentView(buildView(context));
        // For example, a 1080-pixel-wide screen gives 918 pixels; the height follows the content.
        int width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.85f);
        getWindow().setLayout(width, LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Converts dp to pixels for the current density and truncates: 20 dp at density 2.0 gives 40.
     */
    private int dp(Context context, float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }

    private View buildView(Context context) {
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setPadding(dp(context, 20), dp(context, 20), dp(context, 20), dp(context, 20));
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(dp(context, 6));
        panel.setBackground(background);

        TextView title = new TextView(context);
        title.setText("正在下载新版本");
        title.setTextColor(Color.BLACK);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        panel.addView(title);

        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // A max of 100 lets a percent go straight to setProgress.
        progressBar.setMax(100);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = dp(context, 16);
        panel.addView(progressBar, params);

        percentView = new TextView(context);
        percentView.setTextColor(0xff666666);
        percentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        percentView.setPadding(0, dp(context, 8), 0, 0);
        panel.addView(percentView);
        // Runs only after both progressBar and percentView exist, since setProgress writes to
        // each; the label starts as 0%.
        setProgress(0);
        return panel;
    }

    public void setProgress(int percent) {
        progressBar.setProgress(percent);
        // The label shows the value as given, e.g. 42 becomes 42%.
        percentView.setText(percent + "%");
    }

    @Override
    public void show() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (!Settings.canDrawOverlays(getContext())) {
                return;
            }
            // The window type must be set before super.show adds the window.
            getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        }
        super.show();
    }
}
