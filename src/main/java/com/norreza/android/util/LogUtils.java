/*
 * Logs an error under the tag and swallows any exception Log.e raises.
 */
package com.norreza.android.util;

import android.util.Log;

public class LogUtils {
	public static void logError(String tag, String msg) {
		try {
			Log.e(tag, msg);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
