/*
 * Runs submitted tasks one at a time, in posting order, on a single HandlerThread. The thread and
 * its Handler are created on the first execute call.
 */
package com.xiaomi.onetrack.cache.worker;

import android.os.Handler;
import android.os.HandlerThread;

import stringguard.runtime.core.codec.impl.StringDecoder;
import stringguard.runtime.core.codec.impl.ByteStringDecoder;

public class BackgroundExecutor  {
    private static String threadName = StringDecoder.decode(new byte[]{}, 170);
    private static Handler handler = null;
    private static final String TAG = ByteStringDecoder.decode(new byte[]{}, 182);

    private static void ensureHandler() {
        if (handler == null) {
            synchronized (BackgroundExecutor.class) {
                // This second check inside the lock stops two threads calling at the same time
                // from starting two threads.
                if(handler == null) {
                    HandlerThread handlerThread = new HandlerThread(threadName);
                    handlerThread.start();
                    handler = new Handler(handlerThread.getLooper());
                }
            }
        }
    }

    public static void execute(Runnable runnable) {
        ensureHandler();
        // Tasks share one thread, so a long-running task delays every task queued after it.
        handler.post(runnable);
    }
}
