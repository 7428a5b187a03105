/*
 * A repeating timer on the main thread's Handler: timeStart runs the listener after delay and then
 * every period until timeStop.
 */
package com.gartetix.video_.util;

import android.os.Handler;
import android.os.Looper;

public class TimerUtil {

    public interface OnTimerChangeListener {
        void doChange();
    }

    private long delay;
    private long period;
    private OnTimerChangeListener onTimerChangeListener;
    /**
     * The Handler uses the main looper, so doChange always runs on the UI thread, whichever thread
     * created the timer.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // 先排下一次，doChange里调用timeStop时可以取消
            mHandler.postDelayed(this, period);
            if (onTimerChangeListener != null) {
                onTimerChangeListener.doChange();
            }
        }
    };

    public TimerUtil(long delay, long period, OnTimerChangeListener onTimerChangeListener) {
        this.delay = delay;
        this.period = period;
        this.onTimerChangeListener = onTimerChangeListener;
    }

    public void timeStart() {
        // Clearing first means a second timeStart restarts the count instead of adding a parallel
        // chain; for example, delay 1000 and period 500 fire at 1000, 1500 and 2000 ms.
        mHandler.removeCallbacks(runnable);
        mHandler.postDelayed(runnable, delay);
    }

    public void timeStop() {
        mHandler.removeCallbacks(runnable);
    }
}
