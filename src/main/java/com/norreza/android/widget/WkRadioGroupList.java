/*
 * A vertical radio list built from a list of strings. setData replaces the buttons, and addItems
 * creates one 40 dp RadioButton per string, with its mark removed, followed by a 1 dp divider.
 * Each button's id equals its index, so a check maps straight back to the string that
 * onCheckedChanged passes to the listener.
 */
package com.norreza.android.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.norreza.android.R;

import java.util.ArrayList;

public class WkRadioGroupList extends RadioGroup implements RadioGroup.OnCheckedChangeListener {
    private int dividerColor = R.color.fillin_order_detail_bg;
    private int buttonBackground = R.drawable.radiobutton_selector;
    private ArrayList items;
    /**
     * One params object each for items and dividers, reused by every child added.
     */
    private RadioGroup.LayoutParams itemParams;
    private Context context;
    private LayoutParams dividerParams;
    private RadioGroupListListener listener;

    public WkRadioGroupList(Context context) {
        this(context, null);
    }

    public WkRadioGroupList(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Rounds to the nearest pixel. For example, 40 dp at density 1.5 gives 60.5, which truncates
     * to 60, and 1 dp at density 2.0 gives 2.5, which truncates to 2.
     */
    private int dpToPx(float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5F);
    }

    private void init(Context context) {
        this.context = context;
        setOrientation(VERTICAL);
        dividerParams = new LayoutParams(LayoutParams.MATCH_PARENT, dpToPx(1.0F));
        itemParams = new LayoutParams(LayoutParams.MATCH_PARENT, dpToPx(40.0F));
        itemParams.gravity = Gravity.CENTER_VERTICAL;
        setOnCheckedChangeListener(this);
    }

    private void addItems() {
        int N = items.size();
        for (int i = 0; i < N; i++) {
            RadioButton radioButton = new RadioButton(context);
            // Ids 0 to N-1 match item indexes, which onCheckedChanged uses to read the text back.
            // Children alternate button and divider, so button i is child 2i.
            radioButton.setId(i);
            radioButton.setBackgroundResource(buttonBackground);
            radioButton.setTextSize(16.0F);
            radioButton.setText((CharSequence) items.get(i));
            // A transparent ColorDrawable replaces the radio mark, leaving only the background
            // resource.
            radioButton.setButtonDrawable(new ColorDrawable(0));
            radioButton.setPadding(dpToPx(10.0F), 0, dpToPx(10.0F), 0);
            addView(radioButton, itemParams);
            View divider = new View(context);
            divider.setBackgroundResource(dividerColor);
            addView(divider, dividerParams);
        }
    }

    /**
     * Requires setData with at least one item first, because child 0 must be the first button.
     */
    public void checkFirst() {
        ((RadioButton)getChildAt(0)).setChecked(true);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // A cleared selection (-1) names no item.
        if(listener != null && checkedId != -1) {
            listener.onOptionChecked(checkedId, (String) items.get(checkedId));
        }
    }

    public void setData(ArrayList items) {
        // null is ignored and the current list is kept. A new list replaces the old buttons.
        if(items != null) {
            this.items = items;
            // Clears the check before the buttons are removed, which fires onCheckedChanged with
            // -1.
            clearCheck();
            removeAllViews();
            addItems();
        }
    }

    public void setOnWkRadioGroupListListener(RadioGroupListListener listener) {
        this.listener = listener;
    }
}
