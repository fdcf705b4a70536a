/*
 * Image view whose height is forced to equal its width: it takes the width from the parent's spec,
 * then measures again with that width as an exact size on both axes.
 */
package com.norreza.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SquareWidthImageView extends ImageView {

    public SquareWidthImageView(Context context) {
        super(context);
    }

    public SquareWidthImageView(Context context, AttributeSet attribute) {
        super(context, attribute);
    }

    public SquareWidthImageView(Context context, AttributeSet attribute, int defStyle) {
        super(context, attribute, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // This first pass only settles the width; getDefaultSize returns 0 for an UNSPECIFIED
        // spec, which leaves the view 0 by 0.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        int childWidth = getMeasuredWidth();
        int childWidthSpec = MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY);
        // The same exact spec goes to width and height, so 240 px wide yields 240 px tall.
        super.onMeasure(childWidthSpec, childWidthSpec);
    }

}
