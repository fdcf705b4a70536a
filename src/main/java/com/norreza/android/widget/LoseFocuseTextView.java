package com.norreza.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView that never takes focus, so a list row or page holding it keeps its own taps.
 */
public class LoseFocuseTextView extends TextView {

    public LoseFocuseTextView(Context context) {
        super(context);
        setFocusable(false);
    }

    public LoseFocuseTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(false);
    }
}
