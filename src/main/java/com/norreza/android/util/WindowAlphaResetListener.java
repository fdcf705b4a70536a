/*
 * Restores the activity window to full opacity when the popup closes, undoing the 0.4 alpha set by
 * ListPopupMenu.show().
 */
package com.norreza.android.util;

import android.app.Activity;
import android.view.WindowManager;
import android.widget.PopupWindow.OnDismissListener;

class WindowAlphaResetListener implements OnDismissListener {
	private final Activity activity;

	WindowAlphaResetListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss() {
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		lp.alpha = 1f;
		activity.getWindow().setAttributes(lp);
	}
}
