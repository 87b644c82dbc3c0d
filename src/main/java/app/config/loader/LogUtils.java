/*
 * Thin log wrappers over Logger. d and log both write at debug level like logDebug, i matches
 * logInfo, and only logError passes a Throwable along with the message.
 */
package app.config.loader;

import app.ads.util.Logger;

/** The app's log calls, written through app.ads.util.Logger. */
public final class LogUtils {
    private LogUtils() {
    }

    public static void logDebug(String tag, String msg) {
        Logger.debug(tag, msg);
    }

    public static void logInfo(String tag, String msg) {
        Logger.info(tag, msg);
    }

    public static void logWarning(String tag, String msg) {
        Logger.warn(tag, msg);
    }

    public static void logError(String tag, String msg, Throwable t) {
        Logger.errorWithThrowable(tag, msg, t);
    }

    public static void d(String tag, String msg) {
        Logger.debug(tag, msg);
    }

    public static void i(String tag, String msg) {
        Logger.info(tag, msg);
    }

    /**
     * Same debug call as d and logDebug; it has no level of its own.
     */
    public static void log(String tag, String msg) {
        Logger.debug(tag, msg);
    }
}
