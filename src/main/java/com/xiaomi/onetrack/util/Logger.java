/*
 * Forwards every call straight to android.util.Log at debug, info, warning or error level, passing
 * the tag unchanged. None of its methods reads the five public static flags, so setting them
 * silences no output here.
 */
package com.xiaomi.onetrack.util;

import android.util.Log;

/** OneTrack's log helper: android.util.Log under the names its callers use. */
public class Logger {
    public static boolean DEBUG = false;
    public static boolean debug = false;
    public static boolean debugEnabled = false;
    public static boolean debugMode = false;
    public static boolean enabled = false;

    public static String formatTag(String tag) {
        // Prefixes a tag, so "Net" becomes "OneTrack-Net"; the log methods do not apply it, so
        // callers must pass the formatted tag themselves.
        return "OneTrack-" + tag;
    }

    public static void debug(String tag, String msg) {
        // The debug, d, log and debugWithCause variants all write at Log.d level.
        Log.d(tag, msg);
    }

    public static void debug(String tag, String msg, Throwable t) {
        Log.d(tag, msg, t);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void log(String tag, String msg, Throwable t) {
        Log.d(tag, msg, t);
    }

    public static void debugWithCause(String tag, String msg, Throwable t) {
        Log.d(tag, msg, t);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void error(String tag, String msg) {
        // The error, e and errorWithCause variants all write at Log.e level.
        Log.e(tag, msg);
    }

    public static void error(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }

    public static void errorWithCause(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }
}
