/*
 * The callback pair that CountdownHelper forwards its ticks and finish to.
 */
package com.norreza.android.util;

public interface CountdownListener {
    void onFinish();
    void onTick(long millisUntilFinished);
}
