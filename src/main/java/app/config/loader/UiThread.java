/*
 * Lazily builds one Handler on the main looper under the class lock, so concurrent first calls
 * share it, and posts runnables to it either now or after a delay.
 */
package app.config.loader;

import android.os.Handler;
import android.os.Looper;

/** Posts work to the main thread. */
public final class UiThread {
    private static Handler handler;

    private UiThread() {
    }

    public static synchronized Handler getHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    public static void post(Runnable r) {
        getHandler().post(r);
    }

    public static void postDelayed(Runnable r, long delayMillis) {
        getHandler().postDelayed(r, delayMillis);
    }
}
