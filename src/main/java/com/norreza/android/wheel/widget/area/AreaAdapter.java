package com.norreza.android.wheel.widget.area;

import android.content.Context;

/**
 * Items of a WheelView: the given names, drawn at the given size (sp) and colour.
 */
public class AreaAdapter {
    private final String[] items;
    private int textSize = 16;
    private int textColor = 0xff333333;

    public AreaAdapter(Context context, String[] items) {
        this.items = items;
    }

    public void setTextSize(int sp) {
        textSize = sp;
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    public int getTextSize() {
        return textSize;
    }

    public int getTextColor() {
        return textColor;
    }

    public int getItemsCount() {
        return items.length;
    }

    public String getItemText(int index) {
        return items[index];
    }
}
