/*
 * Logs at error level under a tag of the device brand plus a fixed suffix.
 */
package com.norreza.android.util;

import android.util.Log;

public class LogUtil {
    public static void log(String str) {
        String tag = CommonUtils.getDeviceBrand() + "-" + "lutest";
        Log.e(tag, str);
    }
}
