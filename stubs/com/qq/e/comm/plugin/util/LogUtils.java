// Stand-in for the GDT ad SDK's log helper.
package com.qq.e.comm.plugin.util;

import android.util.Log;

public class LogUtils {

    public static void logException(String tag, String msg, Exception e) {
        Log.e(tag, msg, e);
    }

    public static void logFormat(String tag, String format, Object[] args) {
        Log.d(tag, String.format(format, args));
    }
}
