/*
 * Grid of text-only check boxes built from a list of ItemWithCount and laid out in a
 * RelativeLayout with a set number of columns. Data given to setData or refreshData is only
 * stored. The boxes are created in onMeasure, once the width is known and only while the view has
 * no children, so removing the children is what triggers a rebuild. Box ids are list index plus
 * one: they place each box relative to its neighbours and map check events back to the item for
 * OnItemCheckListener. Styling setters take effect at the next build.
 */
package com.norreza.android.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import com.norreza.android.model.ItemWithCount;

import java.util.ArrayList;

public class WkCheckBoxList extends RelativeLayout implements
        android.widget.CompoundButton.OnCheckedChangeListener {
    private int viewWidth = 0;
    private ArrayList items;
    private Context context;
    /**
     * Boxes per row. setLine ignores values below 1, so dividing by columns never divides by zero.
     */
    private int columns = 2;
    private float density;
    private int itemBackground = 0;
    private OnItemCheckListener checkListener;
    private int textColor = 0xffce3c0b;
    /**
     * Stored in pixels: setDividerWidth and setDividerHeight scale the dp value by density and
     * round.
     */
    private int dividerWidth = 0;
    private int dividerHeight = 0;

    public WkCheckBoxList(Context context) {
        this(context, null);
    }

    public WkCheckBoxList(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WkCheckBoxList(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initDensity();
    }

    private int dpToPx(float dip) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        return (int) (dip * metrics.density + 0.5f);
    }

    private int measureSize(int measuredSpec) {
        int measured = MeasureSpec.getMode(measuredSpec);
        int size = MeasureSpec.getSize(measuredSpec);
        // Fallback width used when the parent gives no bound (UNSPECIFIED).
        int measureSize = 500;
        if (measured == MeasureSpec.AT_MOST
                || measured == MeasureSpec.EXACTLY) {
            measureSize = size;
        }
        return measureSize;
    }

    private void initDensity() {
        density = context.getResources().getDisplayMetrics().density;
    }

    private void layoutItems() {
        if (items != null) {
            int size = items.size();
            // Box width: 1000 px with a 20 px divider and 2 columns gives (1000 - 20) / 2 = 490.
            int viewDiff = viewWidth;
            if (dividerWidth >= 0) {
                viewDiff = viewDiff - dividerWidth;
                viewDiff = viewDiff / columns;
            } else {
                viewDiff = viewDiff / columns;
            }
            for (int i = 0; i < size; i++) {
                CheckBox checkBox = new CheckBox(context);
                // Ids start at 1, so onCheckedChanged can subtract one to get the item's index and
                // neighbours can be named by id.
                checkBox.setId(i + 1);
                checkBox.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
                checkBox.setGravity(Gravity.CENTER);
                checkBox.setTextColor(textColor);
                checkBox.setText(((ItemWithCount)items.get(i)).getCode());
                checkBox.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
                checkBox.setOnCheckedChangeListener(this);
                if (itemBackground != 0) {
                    checkBox.setBackgroundResource(itemBackground);
                }
                // Each box is 40 dp high.
                addView(checkBox, viewDiff, dpToPx(40));
                // The first box keeps its default params and sits at the top left.
                if (i > 0) {
                    LayoutParams layoutParams = (LayoutParams) checkBox
                            .getLayoutParams();
                    int newId = checkBox.getId();
                    if (i > 1) {
                        layoutParams.topMargin = dividerHeight;
                    }
                    // An index divisible by columns starts a new row under the previous box. Other
                    // boxes sit right of the previous box after the gap, and from index 2
                    // on they sit below the box columns positions earlier.
                    if (i % columns == 0) {
                        // With 2 columns, index 2 (id 3) goes below id 2, and index 3 (id 4) goes
                        // right of id 3 and below id 2. This gives the rows {1,2} and {3,4}.
                        newId = newId - 1;
                        layoutParams.addRule(BELOW, newId);
                    } else {
                        layoutParams.leftMargin = dividerWidth;
                        layoutParams.addRule(RIGHT_OF, newId - 1);
                        if (i > 1) {
                            layoutParams
                                    .addRule(BELOW, newId - columns);
                        }
                    }
                    checkBox.setLayoutParams(layoutParams);
                }
            }
        }
    }

    public void refreshData(ArrayList arrayList) {
        // Removing every child lets the next onMeasure rebuild from the new list. A null list
        // still clears the boxes but keeps the old items.
        removeAllViews();
        if (arrayList != null) {
            items = arrayList;
            invalidate();
        } else {
            Log.e("WkRadioGroupList", "数据为空");
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (checkListener != null) {
            int id = buttonView.getId();
            // Ids are index plus one, so subtracting one recovers the item behind the toggled box.
            checkListener.onItemChecked((ItemWithCount)items.get(id - 1),isChecked);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        viewWidth = measureSize(widthMeasureSpec);
        // Building only when there are no children stops repeated measure passes from adding
        // duplicate boxes; the width used is the one seen at that first pass.
        if (viewWidth > 0 && getChildCount() == 0) {
            layoutItems();
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setData(ArrayList arrayList) {
        if (arrayList != null) {
            // Unlike refreshData, this keeps existing children, so a new list is not drawn until
            // the boxes are removed. onCheckedChanged still reads the new list.
            items = arrayList;
        } else {
            Log.e("WkRadioGroupList", "数据为空");
        }
    }

    public void setDividerHeight(float height) {
        // 1.5 dp at density 2 becomes (int)(3.0 + 0.5) = 3 px.
        dividerHeight = (int) ((height * density) + 0.5f);
    }

    public void setDividerWidth(float width) {
        dividerWidth = (int) ((width * density) + 0.5f);
    }

    public void setItemBackgroundResource(int resId) {
        itemBackground = resId;
    }

    public void setLine(int line) {
        // Values below 1 are ignored, and the previous column count stays.
        if (line >= 1) {
            columns = line;
        }
    }

    public void setOnWkRadioButtonListListener(OnItemCheckListener listener) {
        checkListener = listener;
    }

    public void setTextColor(int color) {
        textColor = color;
    }
}
