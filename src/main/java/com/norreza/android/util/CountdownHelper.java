/*
 * Wraps CountDownTimer and forwards each tick and the finish to a CountdownListener. With a null
 * listener these events are ignored.
 */
package com.norreza.android.util;

import android.os.CountDownTimer;

public class CountdownHelper extends CountDownTimer{

    private CountdownHelper(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }
    private CountdownListener listener;
    /**
     * @param countdownTime 总倒数时间长度
     * @param interval 倒数间隔长度
     * @param listener   回调
     */
    public CountdownHelper(long countdownTime, long interval , CountdownListener listener) {
        // One extra second is added. 60000 ms at a 1000 ms interval runs for 61000 ms, so the
        // ticks start near 61000.
        this ( countdownTime + 1000, interval );
        this.listener = listener;
    }

    @Override
    public void onFinish() {
        if (listener != null)
            listener.onFinish();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if(listener != null)
            listener.onTick(millisUntilFinished);
    }

}
