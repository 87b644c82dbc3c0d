package app.ads.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

// Background pools of the ad code: one IO pool under the names its callers use, and a scheduled worker.
public final class ThreadPools {
    public static final ExecutorService ioExecutor = Executors.newCachedThreadPool();
    public static final ExecutorService IO = ioExecutor;
    public static final ExecutorService IO_EXECUTOR = ioExecutor;
    public static final ExecutorService THREAD_POOL_EXECUTOR = ioExecutor;
    public static final ScheduledExecutorService scheduledExecutor = Executors.newSingleThreadScheduledExecutor();
}
