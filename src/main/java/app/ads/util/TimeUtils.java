package app.ads.util;

/**
 * 时间相关方法
 *
 */
public final class TimeUtils {
    public static int ONE_DAY_MILLIS = 86400000;
    public static int ONE_MINUTE_MILLIS = 60000;
    public static int ONE_HOUR_MILLIS = 3600000;
    public static int ONE_SECOND_MILLIS = 1000;

    public static boolean isExpired(long now, long tokenTimeInMillis) {
        // abs makes a timestamp in the future count too; e.g. now 90,000 ms ago with a 60,000 ms
        // limit gives 90,000 > 60,000, so it is expired.
        return Math.abs(System.currentTimeMillis() - now) > tokenTimeInMillis;
    }
}
