/*
 * Reads device facts straight from Build constants and from the Settings.Secure ANDROID_ID.
 */
package com.xiaomi.onetrack.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

public class DeviceUtil {
    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getDevice() {
        return Build.DEVICE;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getDeviceModel() {
        // Returns the same Build.MODEL value as getModel.
        return Build.MODEL;
    }

    public static String getDeviceInfo() {
        return Build.MANUFACTURER;
    }

    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A missing ANDROID_ID becomes an empty string, so callers never get null.
        return id != null ? id : "";
    }

    public static String getInternationalId(Context context) {
        // The international id is the same ANDROID_ID value.
        return getDeviceId(context);
    }
}
