/*
 * Flags computed once, when the class loads: three compare Build.BRAND without regard to case, and
 * one is true when the system property read through ReflectiveStringInvoker gives a non-empty
 * value.
 */
package app.ads.util;

import android.os.Build;
import android.text.TextUtils;

import app.ads.util.reflect.ReflectiveStringInvoker;

// Brand and ROM flags of the device.
public final class DeviceInfo2 {
    public static final boolean isIsTypeA = "xiaomi".equalsIgnoreCase(Build.BRAND);
    public static final boolean isIsTypeB = !TextUtils.isEmpty(ReflectiveStringInvoker.invokeWithEmptyDefault("ro.miui.ui.version.name"));
    public static final boolean isIsTypeC = "poco".equalsIgnoreCase(Build.BRAND);
    public static final boolean isIsTypeD = "redmi".equalsIgnoreCase(Build.BRAND);
}
