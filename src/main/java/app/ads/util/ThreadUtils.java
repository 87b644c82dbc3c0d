package app.ads.util;

import app.ads.util.reflect.DeviceInfo;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 线程相关方法，主方法是在主线程运行
 *
 */
public final class ThreadUtils {
    public static final ExecutorService cachedExecutor;

    static {
        cachedExecutor = Executors.newCachedThreadPool();
        Executors.newSingleThreadExecutor();
        Executors.newSingleThreadScheduledExecutor();
    }

    public static void runOnMainThread(Runnable runnable) {
        if (runnable != null) {
            // On the main thread the runnable runs synchronously before this method returns; from
            // any other thread it is queued on the main handler and runs later.
            if (DeviceInfo.isMainThread()) {
                runnable.run();
            } else {
                AppContext.getMainHandler().post(runnable);
            }
        }
    }
}
