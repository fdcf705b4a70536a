/*
 * Adds or clears FLAG_KEEP_SCREEN_ON on an activity's window. The screen stays on only while that
 * window is visible, until releaseScreenOn restores the normal timeout.
 */
package com.norreza.android.util;

import static android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;

import android.app.Activity;

public class WindowFlagUtils
{
    /**
     * 保持屏幕常亮
     */
    public static void keepScreenOn(Activity activity)
    {
        activity.getWindow()
                .addFlags(
                        FLAG_KEEP_SCREEN_ON);
    }
    
    /**
     * 释放屏幕常亮
     */
    public static void releaseScreenOn(Activity activity)
    {
        activity.getWindow()
                .clearFlags(
                        FLAG_KEEP_SCREEN_ON);
    }
}
