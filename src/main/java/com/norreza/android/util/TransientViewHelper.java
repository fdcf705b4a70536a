/*
 * Adds a view to the window manager with the given layout params. A RemoveViewTask posted on the
 * view itself removes it about 800 ms later.
 */
package com.norreza.android.util;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;

public class TransientViewHelper {
	public static void showViewTemporarily(Context context, View view, WindowManager.LayoutParams params) {
		final WindowManager wm = (WindowManager)context.getSystemService("window");
		wm.addView(view, params);
		Runnable removeViewTask = new RemoveViewTask(wm, view);
		view.postDelayed(removeViewTask, 800L);
	}
}
