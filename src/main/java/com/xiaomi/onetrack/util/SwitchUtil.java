/*
 * Answers OneTrack's switch queries and supplies the locale, time zone, OS build and app version
 * facts for its requests. Every switch query that takes a tag ignores it and returns the single
 * volatile flag. Test mode follows the app's debuggable manifest flag, and the region comes from
 * the default locale.
 */
package com.xiaomi.onetrack.util;

import android.content.pm.ApplicationInfo;
import android.os.Build;

import com.xiaomi.onetrack.event2.AppContext;

import java.util.Locale;
import java.util.TimeZone;

/** OneTrack's switches and the system facts it sends with its requests. */
public class SwitchUtil {
    // Nothing in this app turns OneTrack's network use off, so no request is skipped.
    private static volatile boolean networkDisabled = false;

    public static boolean isDisabled(String tag) {
        return networkDisabled;
    }

    public static boolean isEnabled(String tag) {
        return networkDisabled;
    }

    public static boolean isOn(String tag) {
        return networkDisabled;
    }

    public static boolean isSwitchEnabled(String tag) {
        return networkDisabled;
    }

    public static boolean isTestMode() {
        // FLAG_DEBUGGABLE is set only when the app is debuggable, so an app whose manifest is not
        // debuggable reports false here and in isSwitchOn.
        return (AppContext.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static boolean isSwitchOn() {
        return isTestMode();
    }

    // No region is set by hand: the device locale decides.
    public static boolean hasRegionSwitch() {
        return false;
    }

    public static boolean isInternationalRegion() {
        // For locale en_US the country is US and the result is true, while for zh_CN it is false.
        // A locale with no country gives an empty string, which also counts as international.
        return !"CN".equalsIgnoreCase(getRegion());
    }

    public static String getRegion() {
        return Locale.getDefault().getCountry();
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static String getTimeZone() {
        // Gives a zone ID such as Asia/Shanghai, not an offset.
        return TimeZone.getDefault().getID();
    }

    public static String getAndroidVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getOsVersion() {
        return Build.DISPLAY;
    }

    public static String getIncrementalVersion() {
        return Build.VERSION.INCREMENTAL;
    }

    public static String getBuildInfo() {
        return Build.FINGERPRINT;
    }

    public static String getSystemInfo() {
        // Gives the API level as text, for example "33".
        return String.valueOf(Build.VERSION.SDK_INT);
    }

    public static String getProductInfo() {
        return Build.PRODUCT;
    }

    public static String getEnvironmentInfo() {
        return Build.TYPE;
    }

    public static String getVersionName() {
        return AppContext.getVersionInfo();
    }

    // The app sets no OneTrack channel.
    public static String getChannel() {
        return "";
    }
}
