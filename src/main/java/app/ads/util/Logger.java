/*
 * Writes to logcat at five levels, filtered by the static logLevel. Each tag is built by formatTag
 * from a base tag, the caller's tag, an optional global tag, an optional request id and the
 * current thread's label. Plain messages go through printChunks, which splits them into pieces of
 * at most 3000 characters. The throwable variants write one entry holding the message and a stack
 * trace with IP addresses replaced. setLogEnabled, called from AppContext.setDebug, switches
 * between logging every level and logging only errors and warnings.
 */
package app.ads.util;

import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;

import java.util.regex.Matcher;

import lib.strings.ByteStringDecoder;
import lib.strings.StringDecoder;

public class Logger {
    public static String baseTag = StringDecoder.decode(new byte[]{
    }, 23);

    private static final int ERROR = 0;
    private static final int WARNING = 1;
    private static final int INFO = 2;
    private static final int DEBUG = 3;
    private static final int VERBOSE = 4;

    private static final int MAX_LOG_LENGTH = 3000;

    /**
     * Higher values let more through; a message logs when logLevel is at least its level, so
     * WARNING allows only errors and warnings.
     */
    public static int logLevel = WARNING;

    /**
     * Volatile so that a request id set on one thread shows up in tags built on other threads.
     */
    public static volatile String requestId;

    /**
     * Captured once when the class loads and compared in formatTag to label main-thread entries.
     */
    public static long mainThreadId = Looper.getMainLooper().getThread().getId();

    public static String tag;

    public static void error(String tag, String message) {
        if (logLevel >= ERROR) {
            printChunks(formatTag(tag), message, ERROR);
        }
    }

    public static void warn(String tag, String message) {
        if (logLevel >= WARNING) {
            printChunks(formatTag(tag), message, WARNING);
        }
    }

    public static void info(String tag, String message) {
        if (logLevel >= INFO) {
            printChunks(formatTag(tag), message, INFO);
        }
    }

    public static void debug(String tag, String message) {
        if (logLevel >= DEBUG) {
            printChunks(formatTag(tag), message, DEBUG);
        }
    }

    /**
     * These four variants are not chunked, so a very long trace may be cut off by logcat.
     */
    public static void errorWithThrowable(String tag, String message, Throwable throwable) {
        if (logLevel >= ERROR) {
            Log.e(formatTag(tag), formatThrowable(message, throwable));
        }
    }

    public static void warnWithThrowable(String tag, String message, Throwable throwable) {
        if (logLevel >= WARNING) {
            Log.w(formatTag(tag), formatThrowable(message, throwable));
        }
    }

    public static void infoWithThrowable(String tag, String message, Throwable throwable) {
        if (logLevel >= INFO) {
            Log.i(formatTag(tag), formatThrowable(message, throwable));
        }
    }

    public static void debugWithThrowable(String tag, String message, Throwable throwable) {
        if (logLevel >= DEBUG) {
            Log.d(formatTag(tag), formatThrowable(message, throwable));
        }
    }

    /**
     * Joins the non-null arguments with no separator; for example, "a", null, 5 becomes "a5". A
     * null array logs nothing.
     */
    public static void debugArgs(String tag, Object... args) {
        if (logLevel >= DEBUG && args != null) {
            StringBuilder text = new StringBuilder();
            for (Object obj : args) {
                if (obj != null) {
                    text.append(obj.toString());
                }
            }
            debug(tag, text.toString());
        }
    }

    public static void setLogEnabled(boolean isDebug) {
        // 1000 is above every defined level, so debug enables all output; 1 equals WARNING.
        Logger.logLevel = isDebug ? 1000 : 1;
    }

    // Splits long messages so each piece fits into a single logcat entry.
    public static void printChunks(String tag, String message, int level) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        // The loop runs length/3000 + 1 times. For 6500 characters it runs three times, giving
        // 0–3000, 3000–6000 and 6000–6500. For exactly 6000 the third pass has start equal to end,
        // and the start < end check skips that empty piece.
        for (int i = 0, length = (message.length() / MAX_LOG_LENGTH); i <= length; i++) {
            int max = (i + 1) * MAX_LOG_LENGTH;
            int start = i * MAX_LOG_LENGTH;
            int end = (max > message.length()) ? message.length() : max;
            if (start < end) {
                String sub = message.substring(start, end);
                switch (level) {
                    case ERROR:
                        Log.e(tag, sub);
                        break;
                    case WARNING:
                        Log.w(tag, sub);
                        break;
                    case INFO:
                        Log.i(tag, sub);
                        break;
                    case DEBUG:
                        Log.d(tag, sub);
                        break;
                    case VERBOSE:
                        Log.v(tag, sub);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Patterns.IP_ADDRESS matches dotted addresses in the trace, and each match is swapped for a
     * fixed replacement before the text is joined after the message.
     */
    public static String formatThrowable(String message, Throwable throwable) {
        String traceString = Log.getStackTraceString(throwable);
        Matcher ip = Patterns.IP_ADDRESS.matcher(traceString);
        traceString = ip.replaceAll(ByteStringDecoder.decode(new byte[]{
        }, 86));
        return message + StringDecoder.decode(new byte[]{
        }, 116) + traceString;
    }

    public static String formatTag(String tag) {
        String name;
        if (mainThreadId == Thread.currentThread().getId()) {
            name = StringDecoder.decode(new byte[]{
            }, 228);
        } else {
            // Other threads are labelled by name, or by numeric id when the name is empty.
            name = TextUtils.isEmpty(Thread.currentThread().getName()) ? String.valueOf(Thread.currentThread().getId()) : Thread.currentThread().getName();
        }

        StringBuilder builder = new StringBuilder();
        builder.append(baseTag).append(ByteStringDecoder.decode(new byte[]{
        }, 145)).append(tag).append(StringDecoder.decode(new byte[]{
        }, 188));

        // The global Logger.tag and requestId sections are added only when set, so unset values
        // add no brackets or separators.
        if (!TextUtils.isEmpty(Logger.tag)) {
            builder.append(Logger.tag).append(StringDecoder.decode(new byte[]{

            }, 211));
        }

        if (!TextUtils.isEmpty(requestId)) {
            builder.append(StringDecoder.decode(new byte[]{
            }, 66)).append(requestId).append(ByteStringDecoder.decode(new byte[]{
            }, 5)).append(ByteStringDecoder.decode(new byte[]{
            }, 56));
        }

        builder.append(ByteStringDecoder.decode(new byte[]{
        }, 20)).append(name).append(ByteStringDecoder.decode(new byte[]{
        }, 92));
        return builder.toString();
    }
}
