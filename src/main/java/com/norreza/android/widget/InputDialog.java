/*
 * Builds its view from DialogPanels, with a single-line EditText between the title and the
 * buttons, and asks for the keyboard to be visible when shown. Every close goes through the
 * overridden dismiss, which hides the keyboard first. A button click dismisses and then calls
 * onConfirm with the current text or onCancel. Back cancels, which dismisses and then triggers
 * onCancel.
 */
package com.norreza.android.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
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
    /**
     * Stays null unless setActivity is called, and while it is null show does not check for
     * finishing.
     */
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
        // Opens the keyboard together with the dialog so the field can be typed into at once.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    /**
     * The activity the dialog belongs to: no showing once it finishes, and its keyboard is
     * hidden when the dialog closes.
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    private View buildView(Context context, String title, String text) {
        LinearLayout panel = DialogPanels.panel(context);
        DialogPanels.addTitle(panel, title, 17);

        editText = new EditText(context);
        editText.setSingleLine(true);
        editText.setText(text);
        // Puts the cursor after the pre-filled text; a null text skips this and leaves the field
        // empty.
        if (text != null) {
            editText.setSelection(text.length());
        }
        LinearLayout.LayoutParams editParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        int margin = DialogPanels.dp(context, 16);
        editParams.setMargins(margin, margin, margin, margin);
        panel.addView(editText, editParams);

        okButton = DialogPanels.addButtons(panel, "取消", "确定", this);
        return panel;
    }

    @Override
    public void show() {
        // With a finishing activity, show returns without showing and no callback follows.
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
            // Uses the field's window token, which is still valid because the window is removed
            // only by super.dismiss below.
            manager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (v == okButton) {
            // The text is read after dismiss, which leaves it in the field, and an empty string is
            // passed on as it is.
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
