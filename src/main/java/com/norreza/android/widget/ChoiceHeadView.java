/*
 * Draws a white horizontal bar of two equal text cells split by a thin line, and keeps a checked
 * flag for each cell. A tap on a cell goes to onClick, which flips that cell, clears the other,
 * repaints both through showStates and then reports the tapped cell's new state to the listener.
 * reset clears both flags with no report.
 */
package com.norreza.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norreza.android.R;

/**
 * Filter bar of two cells, each a label with an arrow. A tap checks or unchecks its cell,
 * unchecks the other one silently, and reports the cell's new state (the hosts show or close
 * their filter popup). reset() unchecks both without a report.
 */
public class ChoiceHeadView extends LinearLayout implements View.OnClickListener {
    private TextView oneView;
    private TextView twoView;
    /**
     * After any tap or reset at most one of the two flags is true, since each tap clears the other
     * cell's flag.
     */
    private boolean oneChecked;
    private boolean twoChecked;
    private ChoiceHeadListener listener;

    public ChoiceHeadView(Context context) {
        super(context);
        init(context);
    }

    public ChoiceHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Rounds to the nearest pixel: 4 dp at density 2.625 is 10.5, plus 0.5 gives 11.
     */
    private int dpToPx(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(0xffffffff);
        oneView = makeCell(context);
        twoView = makeCell(context);
        // Both cells get zero width and weight 1, so they split equally the width left after the 1
        // px line.
        addView(oneView, new LayoutParams(0, dpToPx(44), 1f));
        View split = new View(context);
        split.setBackgroundColor(0xffdddddd);
        addView(split, new LayoutParams(1, dpToPx(24)));
        addView(twoView, new LayoutParams(0, dpToPx(44), 1f));
        // Paints the unchecked color and the closed arrow before the first tap.
        showStates();
    }

    private TextView makeCell(Context context) {
        TextView cell = new TextView(context);
        cell.setGravity(Gravity.CENTER);
        cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        cell.setCompoundDrawablePadding(dpToPx(4));
        cell.setClickable(true);
        cell.setOnClickListener(this);
        return cell;
    }

    private void showState(TextView cell, boolean checked) {
        cell.setTextColor(checked ? 0xff0077ff : 0xff333333);
        cell.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                checked ? R.drawable.down_open : R.drawable.down_close, 0);
    }

    private void showStates() {
        showState(oneView, oneChecked);
        showState(twoView, twoChecked);
    }

    public void setOneText(String text) {
        oneView.setText(text);
    }

    public void setTwoText(String text) {
        twoView.setText(text);
    }

    public void setOnChoiceChangeListener(ChoiceHeadListener listener) {
        this.listener = listener;
    }

    public void reset() {
        oneChecked = false;
        twoChecked = false;
        showStates();
    }

    @Override
    public void onClick(View v) {
        // Any view other than cell one counts as cell two, since only the two cells carry this
        // listener.
        if (v == oneView) {
            oneChecked = !oneChecked;
            // Example: with cell one checked, a tap on cell two clears cell one without a report,
            // checks cell two and sends onChoiceHeadToggle(true).
            twoChecked = false;
            showStates();
            if (listener != null) {
                listener.onPopupToggle(oneChecked);
            }
        } else {
            twoChecked = !twoChecked;
            oneChecked = false;
            showStates();
            if (listener != null) {
                listener.onChoiceHeadToggle(twoChecked);
            }
        }
    }
}
