/*
 * Reads screen and device values from a Context: the display's width and height in pixels, under
 * two names each, those two joined as a "widthxheight" string, and the ANDROID_ID setting.
 */
package com.norreza.android.util;

import android.content.Context;
import android.provider.Settings;
import android.util.DisplayMetrics;

public class ScreenUtil {

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	public static int getWidth(Context context) {
		return getScreenWidth(context);
	}

	public static int getHeight(Context context) {
		return getScreenHeight(context);
	}

	/**
	 * "widthxheight" in pixels, the last part of the "source" request parameter.
	 */
	public static String getScreenResolution(Context context) {
		// For display metrics of 1080 by 1920 pixels this returns "1080x1920".
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return metrics.widthPixels + "x" + metrics.heightPixels;
	}

	/**
	 * ANDROID_ID, or "" when the device has none.
	 */
	public static String getDeviceId(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		// A null setting becomes "" so callers can concatenate the result without a null check.
		return id == null ? "" : id;
	}
}
