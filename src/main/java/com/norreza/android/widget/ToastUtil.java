package com.norreza.android.widget;

import android.content.Context;
import android.widget.Toast;

/**
 * A short toast; nothing happens without a context.
 */
public class ToastUtil {

	public static void show(Context context, String text) {
		if (context == null) {
			return;
		}
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	public static void showToast(Context context, String text) {
		show(context, text);
	}
}
