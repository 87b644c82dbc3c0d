/*
 * Holds process-wide static state: the application context, a random session id, activity, debug
 * and allowed flags, and main and worker Handlers. init must run before getContext,
 * getApplication, getWorkHandler or a PrefsStore is built, or checkInitialized throws
 * IllegalStateException. setActive and setDebug also send broadcasts, and setDebug changes the
 * Logger level.
 */
package app.ads.util;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import app.ads.util.reflect.DeviceInfo;
import app.analytics.AppBroadcaster;
import app.init.ModuleLoader;

import lib.strings.StringDecoder;

import java.util.UUID;

public final class AppContext {
    public static Context appContext;

    public static boolean isAllowed = true;
    public static boolean isActive;
    public static boolean isDebug;

    public static String sessionId;

    public static Handler mainHandler = new Handler(Looper.getMainLooper());
    public static Handler workHandler;

    /**
     * The first context passed in wins; later calls keep it and keep the same session id.
     * ModuleLoader.initAll runs on each call in which the stored context is an Application, not
     * only the first.
     */
    public static void init(Context context) {
        if (appContext == null) {
            appContext = (context instanceof Application) ? context : DeviceInfo.getAppContext(context);
        }

        if (TextUtils.isEmpty(sessionId)) {
            sessionId = UUID.randomUUID().toString();
        }

        if (appContext instanceof Application) {
            ModuleLoader.initAll((Application) appContext);
        }
    }

    public static Context getContext() {
        checkInitialized();
        return appContext;
    }

    public static Application getApplication() {
        checkInitialized();
        // The cast fails with ClassCastException if neither the stored context nor its application
        // context is an Application.
        return (appContext instanceof Application) ? (Application) appContext : (Application) appContext.getApplicationContext();
    }

    /**
     * Creates one HandlerThread on first use, checking again inside the class lock so that racing
     * callers share a single thread. The thread name ends with the package name.
     */
    public static Handler getWorkHandler() {
        checkInitialized();
        if (workHandler == null) {
            synchronized (AppContext.class) {
                if (workHandler == null) {
                    HandlerThread workThread = new HandlerThread(StringDecoder.decode(new byte[]{
                    }, 132) + appContext.getPackageName());
                    if (!workThread.isAlive()) {
                        workThread.start();
                    }
                    workHandler = new Handler(workThread.getLooper());
                }
            }
        }
        return workHandler;
    }

    public static Handler getMainHandler() {
        return mainHandler;
    }

    public static void setActive(boolean b) {
        AppContext.isActive = b;

        // Sends a broadcast every time it is called, even when the value is unchanged.
        AppBroadcaster.sendForegroundBroadcast(b);
    }

    public static void setDebug(boolean isDebug) {
        AppContext.isDebug = isDebug;
        // Switches Logger between its debug and warning levels, then passes the same flag to
        // AppBroadcaster.sendBackgroundBroadcast.
        Logger.setLogEnabled(isDebug);

        AppBroadcaster.sendBackgroundBroadcast(isDebug);
    }

    public static void setAllowed(boolean bool) {
        AppContext.isAllowed = bool;
    }

    public static boolean isActive() {
        return isActive;
    }

    public static boolean isAllowed() {
        return isAllowed;
    }

    public static boolean isDebug() {
        return isDebug;
    }

    public static String getSessionId() {
        return sessionId;
    }

    public static void checkInitialized() {
        if (AppContext.appContext == null) {
            throw new IllegalStateException(
                    StringDecoder.decode(new byte[]{
                    }, 36));
        }
    }

    /**
     * Looks up the platform's status bar height dimension; returns 0 when the resource id is not
     * found.
     */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
