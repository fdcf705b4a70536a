package com.norreza.android.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.view.View;

/**
 * A full-screen, focusable popup around the given view, closed by a touch outside it, with a
 * transparent background. Callers show it themselves.
 */
public class PopupUtil {

	public static PopupWindow create(Context context, View view) {
		PopupWindow popup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		popup.setFocusable(true);
		popup.setOutsideTouchable(true);
		popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		return popup;
	}

	public static PopupWindow createPopup(Context context, View view) {
		return create(context, view);
	}

	public static PopupWindow createPopupWindow(Context context, View view) {
		return create(context, view);
	}
}
