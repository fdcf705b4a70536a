/*
 * Image button that forces its height to equal its measured width, so it always draws as a square
 * sized by the width the parent allows.
 */
package com.norreza.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

public class SquareWidthImageButton extends ImageButton {

	public SquareWidthImageButton(Context context) {
		super(context);
	}

	public SquareWidthImageButton(Context context, AttributeSet attribute) {
		super(context, attribute);
	}

	public SquareWidthImageButton(Context context, AttributeSet attribute,
								  int defStyle) {
		super(context, attribute, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Under an UNSPECIFIED width spec getDefaultSize yields 0, so the button then ends up 0 by
		// 0.
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
				getDefaultSize(0, heightMeasureSpec));
		int childWidth = getMeasuredWidth();
		int childWidthSpec = MeasureSpec.makeMeasureSpec(childWidth,
				MeasureSpec.EXACTLY);
		// Passing the width spec for both axes makes the height match it; a 300 px width measures
		// 300 by 300.
		super.onMeasure(childWidthSpec, childWidthSpec);

	}

}
