/*
 * Hides or toggles the soft keyboard. Both methods use an InputMethodManager that is fetched on
 * first use and kept in a static field.
 */
package com.norreza.android.util;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;

/**
 * 键盘工具类
 */
public class KeyboardUtil {
	private static InputMethodManager inputMethodManager;

	/**
	 * 隐藏软键盘
	 */
	public static void hideKeyboard(Activity activity) {
		try {
			if (inputMethodManager == null) {
				inputMethodManager = (InputMethodManager) activity
						.getSystemService(Context.INPUT_METHOD_SERVICE);
			}
			// With no focused view, getCurrentFocus returns null; the resulting exception is
			// caught and ignored, so nothing is hidden.
			inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus()
					.getWindowToken(), 0);
		} catch (Exception e) {
			
		}
	}

	/**
	 * 切换软键盘
	 */
	public static void toggleKeyboard(Context context) {
		if (inputMethodManager == null) {
			inputMethodManager = (InputMethodManager) context
					.getSystemService(Context.INPUT_METHOD_SERVICE);
		}
		// Show flags are 0; HIDE_NOT_ALWAYS lets a toggle hide a keyboard unless it was forced
		// open.
		inputMethodManager.toggleSoftInput(0,
				InputMethodManager.HIDE_NOT_ALWAYS);
	}
}
