/*
 * Posts a runnable for the next animation frame, using a 16 ms delay before Jelly Bean.
 */
package com.norreza.android.photoview;

import android.os.Build;
import android.view.View;

/**
 * 类名称：ViewPoster
 */
public class ViewPoster {
    public static void postOnAnimation(View view, Runnable runnable) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            AnimationCompat.postOnAnimation(view, runnable);
        } else {
            // 16 ms is about one frame at 60 fps.
            view.postDelayed(runnable, 16);
        }
    }
}
