/*
 * Rebuilds a horizontal row of small colored text marks each time setRank is called: first a grade
 * mark, then one symbol per count from the ShopLevel getters. The row is cleared first, so
 * repeated calls replace the old marks instead of adding to them.
 */
package com.norreza.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norreza.android.model.ShopLevel;

/**
 * A shop's credit: its grade (shop_level, shown as 一品 to 九品) followed by one mark per king
 * crown, crown and diamond of its ShopLevel.
 */
public class PinRankLinear extends LinearLayout {
    private static final String[] GRADES = {"一", "二", "三", "四", "五", "六", "七", "八", "九"};

    public PinRankLinear(Context context) {
        super(context);
        init();
    }

    public PinRankLinear(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    public void setRank(ShopLevel level, int grade) {
        removeAllViews();
        if (grade > 0) {
            // Grades 1 to 9 use the table, so 3 gives 三品; larger grades fall back to digits, so 12
            // gives 12品; a grade of zero or less adds no grade mark.
            String name = grade <= GRADES.length ? GRADES[grade - 1] : String.valueOf(grade);
            addMark(name + "品", 0xffff6600);
        }
        // A null level shows only the grade, and a count of zero or less adds no symbol of that
        // kind.
        if (level != null) {
            addMarks(level.getWanguan(), "♛", 0xffd81e06);
            addMarks(level.getHuangguan(), "♛", 0xfff4b400);
            addMarks(level.getZuanshi(), "♦", 0xff1e88e5);
        }
    }

    private void addMarks(int count, String mark, int color) {
        for (int i = 0; i < count; i++) {
            addMark(mark, color);
        }
    }

    private void addMark(String text, int color) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        view.setPadding(0, 0, (int) (2 * getResources().getDisplayMetrics().density), 0);
        addView(view);
    }
}
