/*
 * Runs a task once after delay ms and then again every period ms on the main thread until
 * cancel(). schedule() cancels any earlier timer first, so one helper drives at most one timer.
 */
package app.ads.sdk.custom.core.common;

import android.os.Handler;
import android.os.Looper;

/**
 * Repeating timer on the main thread (the splash countdown).
 */
public class AdClickHelper {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable tick;

    public void schedule(long delay, final long period, final Runnable task) {
        cancel();
        tick = new Runnable() {
            @Override
            public void run() {
                task.run();
                // The next run is posted after the task returns, so each period is measured from
                // the end of the previous run.
                handler.postDelayed(this, period);
            }
        };
        handler.postDelayed(tick, delay);
    }

    public void cancel() {
        if (tick != null) {
            handler.removeCallbacks(tick);
            tick = null;
        }
    }
}
