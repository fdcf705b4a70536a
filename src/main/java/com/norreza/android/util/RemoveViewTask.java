package com.norreza.android.util;

import android.view.View;
import android.view.WindowManager;

class RemoveViewTask implements Runnable {
		
	private final WindowManager windowManager;
	private final View view;

	/**
	 * Parameterized constructor.
	 * 
	 * @param windowManager
	 *            windowManager to use
	 * @param view
	 *            view to remove
	 */
	RemoveViewTask(final WindowManager windowManager, final View view) {
		this.windowManager = windowManager;
		this.view = view;
	}

	@Override
	public void run() {
		// A failed removal is ignored, for example when the view is already gone, so a late run
		// does not crash.
		try {
			windowManager.removeView(view);
		} catch (Exception localException) {
		}
	}
}
