/*
 * Toggle button whose background follows its checked state, with one drawable for on and another
 * for off.
 */
package com.norreza.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ToggleButton;

public class WKToggleButton extends ToggleButton {

	public WKToggleButton(Context context) {
		this(context, null);
	}

	public WKToggleButton(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public WKToggleButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void setChecked(boolean checked) {
		// Toggling from a click also goes through setChecked, so the background keeps in step with
		// the state.
		super.setChecked(checked);
		if (checked) {
			this.setBackgroundResource(2130837880);
		} else {
			this.setBackgroundResource(2130837879);
		}
	}
}
