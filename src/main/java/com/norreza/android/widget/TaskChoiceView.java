/*
 * Two-level choice panel: a left column of parent options and a right column of child options.
 * Each column is a vertical RadioGroup inside its own ScrollView, and the two sit side by side at
 * equal width. setData fills the left column from the first list and the right column from the
 * second. Each rebuild replaces that column's buttons, checks its first entry, then picks the
 * panel background by comparing the two counts. Check listeners on both groups and one click
 * listener for all child buttons are built once, at field initialization, with this view passed
 * in; the OnChoiceListener is kept in a package-visible field.
 */
package com.norreza.android.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;

import com.norreza.android.model.ChoiceItem;

import java.util.ArrayList;

public class TaskChoiceView extends LinearLayout {
    private Context context;
    private RadioGroup fatherGroup, childGroup;
    private ScrollView fatherScroll, childScroll;
    OnChoiceListener choiceListener;
    /**
     * Row height in dp, converted for each button by dpToPx.
     */
    private int itemHeight = 45;
    /**
     * Button counts from the last non-null list given to each column; updateBackground compares
     * them.
     */
    private int fatherCount = 0, childCount = 0;
    /**
     * One instance is shared by every child button; each check listener below serves its whole
     * group.
     */
    private OnClickListener childClickListener = new ChildClickListener(this);
    private RadioGroup.OnCheckedChangeListener fatherCheckListener = new FatherCheckListener(this);
    private RadioGroup.OnCheckedChangeListener childCheckListener = new ChildCheckListener(this);

    public TaskChoiceView(Context context) {
        this(context, null);
    }

    public TaskChoiceView(Context context, AttributeSet attribute) {
        this(context, attribute, 0);
    }

    @SuppressLint("NewApi")
    public TaskChoiceView(Context context, AttributeSet attribute, int defStyle) {
        super(context, attribute, defStyle);
        init(context);
    }

    private int dpToPx(int dip) {
        // Truncates rather than rounds: 45 dp at density 1.5 gives 67 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, getResources().getDisplayMetrics());

    }

    private void updateBackground() {
        // A longer child list and a longer parent list pick different backgrounds. Equal counts,
        // including both zero, keep whatever background is already set.
        if (childCount > fatherCount) {
            setBackgroundResource(2131099687);
        } else if (fatherCount > childCount) {
            setBackgroundResource(2131099649);
        }
    }

    private void init(Context context) {
        this.context = context;
        setOrientation(LinearLayout.HORIZONTAL);
        // Zero width with weight 1 on both scroll views splits the row in half; both views share
        // this one params object.
        LayoutParams scrollParams = new LayoutParams(0, LayoutParams.MATCH_PARENT);
        scrollParams.weight = 1f;
        fatherScroll = new ScrollView(context);
        childScroll = new ScrollView(context);
        fatherScroll.setOverScrollMode(View.OVER_SCROLL_NEVER);
        childScroll.setOverScrollMode(View.OVER_SCROLL_NEVER);
        fatherScroll.setVerticalScrollBarEnabled(false);
        childScroll.setVerticalScrollBarEnabled(false);
        fatherScroll.setLayoutParams(scrollParams);
        childScroll.setLayoutParams(scrollParams);
        fatherGroup = new RadioGroup(context);
        childGroup = new RadioGroup(context);
        fatherGroup.setOrientation(LinearLayout.VERTICAL);
        childGroup.setOrientation(LinearLayout.VERTICAL);
        // FrameLayout params because ScrollView is a FrameLayout and lays out its single child
        // that way.
        FrameLayout.LayoutParams groupParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        fatherGroup.setLayoutParams(groupParams);
        childGroup.setLayoutParams(groupParams);
        fatherGroup.setOnCheckedChangeListener(fatherCheckListener);
        childGroup.setOnCheckedChangeListener(childCheckListener);
        fatherScroll.addView(fatherGroup);
        childScroll.addView(childGroup);
        // Index 0 puts parents to the left of children in the horizontal layout.
        addView(fatherScroll, 0);
        addView(childScroll, 1);
        fatherGroup.setBackgroundColor(0xfff0f0f0);
        childScroll.setBackgroundColor(0xffffffff);
    }

    public void setData(ArrayList fatherData, ArrayList childData) {
        // Parents are built before children. updateBackground runs after each, so the final
        // background reflects both new counts.
        setFaterView(fatherData);
        setChildView(childData);
    }

    public void setChildView(ArrayList arrayList) {
        if (arrayList != null) {
            // A null list only logs and leaves the old buttons in place; a non-null list, even an
            // empty one, clears them first.
            childGroup.removeAllViews();
            childCount = arrayList.size();
            for (int i = 0; i < childCount; i++) {
                RadioButton radioButton = new RadioButton(context);

                LayoutParams buttParams = new LayoutParams(LayoutParams.MATCH_PARENT, dpToPx(itemHeight));
                radioButton.setTextColor(getResources().getColorStateList(2130837657));
                radioButton.setOnClickListener(childClickListener);
                radioButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                radioButton.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
                // The item's view object is carried as the tag, and its name is the label.
                radioButton.setTag(((ChoiceItem) arrayList.get(i)).getView());
                radioButton.setText(((ChoiceItem) arrayList.get(i)).getName());
                // Ids run from 1 to childCount, index plus one. The parent column reuses the same
                // numbers inside its own group.
                radioButton.setId(i+1);
                radioButton.setPadding(dpToPx(10), 0, 0, 0);
                radioButton.setLayoutParams(buttParams);
                // The first button is checked before it is added, so the group takes it as its
                // selection when it joins.
                if (i == 0) {
                    radioButton.setChecked(true);
                }
                childGroup.addView(radioButton);
            }
            updateBackground();
        } else {
            Log.e("childData", "childData 为空");
        }
    }

    public void setFaterView(ArrayList arrayList) {
        if (arrayList != null) {
            fatherGroup.removeAllViews();
            fatherCount = arrayList.size();
            for (int i = 0; i < fatherCount; i++) {
                RadioButton radioButton = new RadioButton(context);
                LayoutParams buttParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                        dpToPx(itemHeight));
                // Parent buttons get a drawable background and one fixed text color. Child buttons
                // instead take their text color from a state list.
                radioButton.setBackgroundResource(2130837568);
                radioButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                radioButton.setTextColor(ColorStateList.valueOf(getResources().getColor(2131099650)));
                radioButton.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
                radioButton.setTag(((ChoiceItem) arrayList.get(i)).getView());
                radioButton.setText(((ChoiceItem) arrayList.get(i)).getName());
                radioButton.setId(i+1);
                radioButton.setPadding(dpToPx(10), 0, 0, 0);
                radioButton.setLayoutParams(buttParams);
                if (i == 0) {
                    radioButton.setChecked(true);
                }
                fatherGroup.addView(radioButton);

            }
            updateBackground();
        } else {
            Log.e("faterData", "faterData 为空");
        }
    }

    public void setOnChoiceListener(OnChoiceListener choiceListener) {
        this.choiceListener = choiceListener;
    }
}
