package com.norreza.android.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norreza.android.R;

/**
 * Title, one text field (pre-filled) and OK/Cancel. OK passes the text as typed; the callers
 * check it. The same dialog can be shown again.
 */
public class InputDialog extends Dialog implements View.OnClickListener,
        DialogInterface.OnCancelListener {
    private final InputCallback callback;
    private Activity activity;
    private EditText editText;
    private TextView okButton;

    public InputDialog(Context context, String title, String text, InputCallback callback) {
        super(context, R.style.customDialog);
        this.callback = callback;
        setContentView(buildView(context, title, text));
        setOnCancelListener(this);
        int width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.85f);
        getWindow().setLayout(width, LinearLayout.LayoutParams.WRAP_CONTENT);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    /**
     * The activity the dialog belongs to: no showing once it finishes, and its keyboard is
     * hidden when the dialog closes.
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    private int dp(Context context, float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }

    private View buildView(Context context, String title, String text) {
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(dp(context, 6));
        panel.setBackground(background);

        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setTextColor(Color.BLACK);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setGravity(Gravity.CENTER);
        titleView.setPadding(dp(context, 16), dp(context, 16), dp(context, 16), 0);
        panel.addView(titleView);

        editText = new EditText(context);
        editText.setSingleLine(true);
        editText.setText(text);
        if (text != null) {
            editText.setSelection(text.length());
        }
        LinearLayout.LayoutParams editParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        editParams.setMargins(dp(context, 16), dp(context, 16), dp(context, 16), dp(context, 16));
        panel.addView(editText, editParams);

        View line = new View(context);
        line.setBackgroundColor(0xffdddddd);
        panel.addView(line, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        TextView cancelButton = makeButton(context, "取消", 0xff666666);
        okButton = makeButton(context, "确定", 0xff0077ff);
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
    public void show() {
        if (activity != null && activity.isFinishing()) {
            return;
        }
        super.show();
    }

    @Override
    public void dismiss() {
        InputMethodManager manager = (InputMethodManager) getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (v == okButton) {
            callback.onConfirm(editText.getText().toString());
        } else {
            callback.onCancel();
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        callback.onCancel();
    }
}
