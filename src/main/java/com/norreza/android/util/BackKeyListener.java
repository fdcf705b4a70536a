/*
 * Handles keys on the popup content: Back dismisses the menu's window and clears the field so the
 * next show() builds a new one.
 */
package com.norreza.android.util;

import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnKeyListener;

class BackKeyListener implements OnKeyListener {
	final ListPopupMenu menu;

	BackKeyListener(ListPopupMenu menu) {
		this.menu = menu;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			menu.popupWindow.dismiss();
			menu.popupWindow = null;
			return true;
		}
		return false;
	}

}
