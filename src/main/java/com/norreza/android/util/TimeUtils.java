package com.norreza.android.util;

/**
 * A stamp for new file names: the current time in ms, as text.
 */
public class TimeUtils {

	public static String getTimestamp() {
		return String.valueOf(System.currentTimeMillis());
	}

	public static String getTimeStamp() {
		return getTimestamp();
	}

	public static String getCurrentTime() {
		return getTimestamp();
	}
}
