/*
 * Progress bar that is always indeterminate and always uses one fixed drawable from the app
 * resources, whichever constructor creates it.
 */
package com.norreza.android.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class WKProgressBar extends ProgressBar{

	public WKProgressBar(Context context) {
		super(context);
		initIndeterminate();
	}

	public WKProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initIndeterminate();
	}

	public WKProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initIndeterminate();
	}
	private void initIndeterminate(){
		// Setting the drawable after the constructor overrides any indeterminate drawable given in
		// XML attributes.
		setIndeterminate(true);
		Drawable d = getResources().getDrawable(2130837765);
		setIndeterminateDrawable(d);
	}
}
