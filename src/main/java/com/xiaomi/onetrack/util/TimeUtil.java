/*
 * Formats epoch milliseconds as yyyy-MM-dd HH:mm:ss in the default time zone, creating a new
 * formatter on each call.
 */
package com.xiaomi.onetrack.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {
    public static String format(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(time));
    }
}
