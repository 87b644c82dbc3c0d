/*
 * Collects device and app facts such as identifiers, locale, screen size, user agent and package
 * state, and launches or installs apps. Several results are kept in static volatile fields. The
 * IMEI and the MAC-derived hash are also saved in a PrefsStore that is created on first use, so
 * only the first successful call reaches system services. Many lookups go through
 * ReflectiveStringInvoker with decoded keys and fall back to Locale or Build values. Most failures
 * are caught and become null, an empty string or a negative sentinel instead of an exception.
 */
package app.ads.util.reflect;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.miui.zeus.mimo.sdk.FileProvider;

import app.ads.util.AppContext;
import app.ads.util.Logger;
import app.config.loader.HashUtil;
import app.ads.util.PrefsStore;
import app.ads.util.StringUtils;
import lib.strings.codec.core.impl.StringDecoder;
import lib.strings.codec.core.impl.TextDecoder;

import java.io.File;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;

/**
 * 设备信息
 *
 */
@SuppressLint({"MissingPermission", "HardwareIds", "WifiManagerPotentialLeak"})
public final class DeviceInfo {

    // IMEI cache filled by getImei from the pref store or the telephony service; while it is null
    // or empty every getImei call retries the lookup.
    public static volatile String cachedImei;
    // Holds the hash that fetchOaid builds from the MAC address, not the value returned by
    // getOaid; retried on each fetchOaid call while empty.
    public static volatile String cachedOaid;
    // Assigned only inside getPrefStore under the class lock; volatile so the unlocked first null
    // check sees a fully published reference.
    public static volatile PrefsStore prefStore;
    // Zero means not yet measured, so getMinScreenSize measures once and then returns this value;
    // a measured zero would be re-measured on every call.
    public static volatile int minScreenSize;
    // Same zero-means-unset caching as minScreenSize, filled by getMaxScreenSize.
    public static volatile int maxScreenSize;
    // Empty means not yet fetched; it is not volatile and is written without a lock, so two
    // threads may both fetch and assign it.
    public static String userAgent = "";


    /**
     * 获取国家/地区
     */
    public static String getCountry() {
        // A non-empty reflective result is returned at once and skips the reflection chain below.
        String country = ReflectiveStringInvoker.invokeStringMethod(StringDecoder.decode(new byte[]{}, 117), "");
        try {
            if (!TextUtils.isEmpty(country)) {
                return country;
            }
            // 7.0 及以上通过反射读取首个条目
            if (Build.VERSION.SDK_INT >= 24) {
                // Loads a class by a decoded name, calls a static no-arg method for an instance,
                // reads a count, and only for a positive Integer count takes the entry at index 0
                // and reads a String from it.
                Class<?> clazz = Class.forName(StringDecoder.decode(new byte[]{}, 206));
                Object instance = clazz.getMethod(TextDecoder.decode(new byte[]{}, 16)).invoke(null);
                Object count = instance.getClass().getMethod(TextDecoder.decode(new byte[]{}, 194)).invoke(instance);
                if (count instanceof Integer && (Integer) count > 0) {
                    Object entry = instance.getClass().getMethod(StringDecoder.decode(new byte[]{}, 98), int.class).invoke(instance, 0);
                    Object value = entry.getClass().getMethod(StringDecoder.decode(new byte[]{}, 163)).invoke(entry);
                    if (value instanceof String) {
                        country = (String) value;
                    }
                }
            }
            // Falls back to the default Locale's country. An exception in the chain above skips
            // this fallback, leaving whatever the first lookup returned.
            if (TextUtils.isEmpty(country)) {
                country = Locale.getDefault().getCountry();
            }
        } catch (Exception ignored) {
        }
        return country;
    }

    public static boolean isAppInstalled(Context context, String packageName) {

        // getPackageInfo turns lookup failures into null, so a missing package reports false
        // rather than throwing.
        PackageInfo packageInfo = getPackageInfo(context, packageName, 0);
        if (packageInfo != null && packageInfo.applicationInfo != null) {
            return true;
        }
        return false;
    }


    /**
     * 获取Android Id md5
     */
    public static String getAndroidId(Context context) {
        String androidId = "";
        try {
            // The raw setting is hashed with HashUtil.hashHex; any exception leaves the empty
            // string as the result.
            String rawAndroidId = Settings.Secure.getString(context.getContentResolver(), StringDecoder.decode(new byte[]{}, 148));
            androidId = HashUtil.hashHex(rawAndroidId);
        } catch (Exception e) {
        }
        return androidId;
    }

    public static String getOaid() {
        // Returned directly with an empty default and not cached; unrelated to cachedOaid, which
        // fetchOaid fills.
        return ReflectiveStringInvoker.invokeStringMethod(StringDecoder.decode(new byte[]{}, 13), "");
    }

    public static String getAaid() {
        return ReflectiveStringInvoker.invokeStringMethod(TextDecoder.decode(new byte[]{}, 34), "");
    }


    /**
     * 获取 MAC 地址
     */
    public static String getMacAddress(Context context) {
        String address = null;
        try {
            // Below API 23 the address comes from the Wi-Fi connection info; from API 23 on,
            // network interfaces are scanned instead. Any exception leaves address null.
            if (Build.VERSION.SDK_INT < 23) {
                WifiManager service = (WifiManager) context.getSystemService(StringDecoder.decode(new byte[]{}, 55));
                WifiInfo connectionInfo = service.getConnectionInfo();
                address = connectionInfo.getMacAddress();
            } else {
                address = getMacAddressFromNetwork();
            }
        } catch (Exception ignored) {
        }
        return address;
    }


    /**
     * 获取系统增量版本号
     */
    public static String getRomIncrementalVersion() {
        String miVersion = Build.VERSION.INCREMENTAL;
        // A null or empty incremental value is replaced by a decoded default.
        if (TextUtils.isEmpty(miVersion)) {
            return StringDecoder.decode(new byte[]{}, 210);
        } else {
            return Build.VERSION.INCREMENTAL;
        }
    }

    /**
     * 根据包名打开App
     *
     * @param context
     * @param pkgName
     * @return
     */
    public static boolean launchApp(Context context, String pkgName) {
        try {
            // A package with no launch intent returns false without starting anything. A failure
            // in startActivity is logged and also returns false.
            final Intent intent = context.getPackageManager().getLaunchIntentForPackage(pkgName);
            if (intent != null) {
                context.startActivity(intent);
                return true;
            }
        } catch (Exception e) {
            Logger.errorWithThrowable(TextDecoder.decode(new byte[]{}, 97), StringDecoder.decode(new byte[]{}, 217), e);
        }
        return false;
    }

    /**
     * 获取当前应用版本名
     *
     * @param context ApplicationContext
     * @return versionName
     */
    public static String getSelfVersionName(Context context) {
        // Returns null when the app's own package info cannot be read.
        return getAppVersionName(context, context.getPackageName());
    }

    public static boolean hasPhoneStatePermission(Context context) {

        /*
          判断是否是 9.0 系统
         */
        if (Build.VERSION.SDK_INT > 28) {
            return false;
        } else if (Build.VERSION.SDK_INT == 28) {
            String value = ReflectiveStringInvoker.invokeWithEmptyDefault(StringDecoder.decode(new byte[]{}, 123));

            if (TextDecoder.decode(new byte[]{}, 80).equals(value)) {
                int myPid = android.os.Process.myPid();
                int myUid = android.os.Process.myUid();

                return context.checkPermission(StringDecoder.decode(new byte[]{}, 118), myPid, myUid) == 0;
            }
        }

        int myPid = android.os.Process.myPid();
        int myUid = android.os.Process.myUid();

        return context.checkPermission(StringDecoder.decode(new byte[]{}, 106), myPid, myUid) == 0;
    }

    /**
     * 获取当前应用版本号
     *
     * @param context ApplicationContext
     * @return versionCode
     */
    public static int getSelfVersionCode(Context context) {
        // Yields -1 if package info is unavailable and -2 if the app is disabled, as in
        // getAppVersionCode.
        return getAppVersionCode(context, context.getPackageName());
    }


    /**
     * ApplicationContext 对象
     */
    public static Context getAppContext(final Context context) {
        // Returns the input unchanged when it is null or has no application context, so callers
        // can still receive null.
        if (context == null || context.getApplicationContext() == null) {
            return context;
        }
        return context.getApplicationContext();
    }

    /**
     * 设备的密度
     */
    public static float getDensity(Context context) {
        // -1 marks failure, for example when resources are unavailable.
        float density = -1;
        try {
            density = context.getResources().getDisplayMetrics().density;
        } catch (Exception e) {
            Logger.errorWithThrowable(TextDecoder.decode(new byte[]{}, 251), TextDecoder.decode(new byte[]{}, 219), e);
        }
        return density;
    }

    /**
     * 通过NetworkInterface获取MacAddress
     */
    public static String getMacAddressFromNetwork() {
        try {
            Enumeration<NetworkInterface> networkInterfaceEnumeration = NetworkInterface.getNetworkInterfaces();
            if (networkInterfaceEnumeration == null) {
                return null;
            }
            while (networkInterfaceEnumeration.hasMoreElements()) {
                NetworkInterface networkInterface = networkInterfaceEnumeration.nextElement();
                // Only the interface whose name equals the decoded name is read. The first such
                // interface with a non-empty hardware address gives the result.
                if (networkInterface != null && TextUtils.equals(StringDecoder.decode(new byte[]{}, 138), networkInterface.getName())) {
                    byte[] mac = networkInterface.getHardwareAddress();
                    if (mac != null && mac.length > 0) {
                        StringBuilder sb = new StringBuilder();
                        for (byte b : mac) {
                            // Each byte is formatted with a decoded pattern and appended; the
                            // final character of the joined string is then removed.
                            sb.append(String.format(TextDecoder.decode(new byte[]{}, 96), b));
                        }
                        int index = sb.length();
                        if (index > 0) {
                            sb.deleteCharAt(index - 1);
                        }
                        return sb.toString();
                    }
                }
            }
        } catch (Exception e) {
        }
        return null;
    }


    /**
     * 获取 User-Agent
     */
    public static String getUserAgent() {
        // A cached non-empty value is returned without touching WebView APIs.
        if (StringUtils.isNotEmpty(userAgent)) {
            return userAgent;
        }
        // Gives the calling thread a Looper when it has none, before any WebView-related call
        // runs.
        if (Looper.myLooper() == null) {
            Looper.prepare();
        }
        try {
            // API 17 and up reads the static default user agent; older versions build a WebView to
            // ask its settings. A failure leaves userAgent empty, so the next call tries again.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                userAgent = WebSettings.getDefaultUserAgent(AppContext.getContext());
            } else {
                userAgent = new WebView(AppContext.getContext()).getSettings().getUserAgentString();
            }
        } catch (Exception ignored) {
        }
        return userAgent;
    }

    /**
     * 获取唯一的存储对象
     */
    public static PrefsStore getPrefStore() {
        // Double-checked locking: the unlocked check skips the lock once the store exists, and the
        // locked re-check stops two racing threads from creating two stores.
        if (prefStore == null) {
            synchronized (DeviceInfo.class) {
                if (prefStore == null) {
                    prefStore = new PrefsStore(StringDecoder.decode(new byte[]{}, 192));
                }
            }
        }
        return prefStore;
    }

    /**
     * Gets locale string.
     */
    public static String getLocaleString() {
        String retStr = "";
        // Returns the empty string if there is no default Locale.
        if (Locale.getDefault() != null) {
            retStr = Locale.getDefault().toString();
        }
        return retStr;
    }

    /**
     * 获取imei
     */
    public static String getImei(Context context) {
        // Lookup order is memory, then the pref store, then the telephony service; a value found
        // from telephony is written back to the store.
        if (TextUtils.isEmpty(cachedImei)) {
            PrefsStore prefStore = getPrefStore();
            cachedImei = prefStore.getString(TextDecoder.decode(new byte[]{}, 29), null);
            if (TextUtils.isEmpty(cachedImei)) {
                try {
                    // Without a context or the permission, returns null and leaves the cache
                    // unset, so later calls retry.
                    if (context == null || !hasPhoneStatePermission(context)) {
                        return null;
                    }
                    TelephonyManager tm = (TelephonyManager) context.getSystemService(TextDecoder.decode(new byte[]{}, 29));
                    if (tm != null) {
                        // getDeviceId may return null; only a non-empty value is persisted.
                        cachedImei = tm.getDeviceId();
                    }
                    if (!TextUtils.isEmpty(cachedImei)) {
                        prefStore.putString(StringDecoder.decode(new byte[]{}, 24), cachedImei);
                    }
                } catch (Exception ignored) {
                }
            }
        }
        return cachedImei;
    }

    public static String getDeviceProperty() {
        // The decoded key is also passed as the default value.
        return ReflectiveStringInvoker.invokeStringMethod(TextDecoder.decode(new byte[]{}, 100), TextDecoder.decode(new byte[]{}, 100));
    }

    /**
     * 获取 App 版本号
     */
    public static int getAppVersionCode(Context context, String pkgName) {
        final PackageInfo packageInfo = getPackageInfo(context, pkgName, 0);
        if (packageInfo == null) {
            return -1;
        } else if (!packageInfo.applicationInfo.enabled) {
            return -2;
        } else {
            return packageInfo.versionCode;
        }
    }

    public static String getHashedImei(Context context) {
        // Returns null instead of a hash when no IMEI can be obtained.
        String imei = getImei(context);
        if (!TextUtils.isEmpty(imei)) {
            return HashUtil.hashHex(imei);
        }
        return null;
    }

    /**
     * 获取 MAC 地址的 md5 并缓存
     */
    public static String fetchOaid(Context context) {
        // Memory first, then the pref store, then a hash of the MAC address, which is persisted. A
        // null MAC leaves cachedOaid unset, and the value is logged on every call.
        if (TextUtils.isEmpty(cachedOaid)) {
            cachedOaid = getPrefStore().getString(StringDecoder.decode(new byte[]{}, 214), null);
            // if not found in pref store, compute from mac address
            if (TextUtils.isEmpty(cachedOaid)) {
                String macSource = getMacAddress(context);
                if (!TextUtils.isEmpty(macSource)) {
                    cachedOaid = HashUtil.hashHex(macSource);
                    getPrefStore().putString(StringDecoder.decode(new byte[]{}, 57), cachedOaid);
                }
            }
        }
        Logger.info(StringDecoder.decode(new byte[]{}, 131), StringDecoder.decode(new byte[]{}, 171) + cachedOaid);
        return cachedOaid;
    }

    /**
     * 获取应用版本信息
     */
    public static PackageInfo getPackageInfo(Context context, String packageName, int flags) {
        try {
            // Any exception, including an unknown package name, becomes null; callers treat null
            // as not installed.
            return context.getPackageManager().getPackageInfo(packageName, flags);
        } catch (Exception exception) {
            return null;
        }

    }

    /**
     * 获取屏幕宽度
     */
    public static int getScreenWidth(Context context) {
        // Uses the current resource display metrics, so the value depends on orientation and
        // excludes areas the real-metrics path in getMaxScreenSize includes.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 判断当前线程是否在主线程
     *
     * @return true代表在主线程
     */
    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }


    public static int getMaxScreenSize(Context context) {
        // The larger side of the screen, making the result independent of orientation; for example
        // 1080x2340 gives 2340. API 19 and up uses the display's real metrics, older versions use
        // resource metrics.
        if (maxScreenSize == 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                DisplayMetrics dm = new DisplayMetrics();
                WindowManager windowManager = (WindowManager) context.getSystemService(StringDecoder.decode(new byte[]{}, 161));
                windowManager.getDefaultDisplay().getRealMetrics(dm);
                maxScreenSize = Math.max(dm.heightPixels, dm.widthPixels);
            } else {
                maxScreenSize = Math.max(context.getResources().getDisplayMetrics().widthPixels, context.getResources().getDisplayMetrics().heightPixels);
            }
        }
        return maxScreenSize;
    }


    public static int getMinScreenSize(Context context) {
        // The smaller side, cached like maxScreenSize; 1080x2340 gives 1080.
        if (minScreenSize == 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                DisplayMetrics dm = new DisplayMetrics();
                WindowManager windowManager = (WindowManager) context.getSystemService(TextDecoder.decode(new byte[]{}, 130));
                windowManager.getDefaultDisplay().getRealMetrics(dm);
                minScreenSize = Math.min(dm.heightPixels, dm.widthPixels);
            } else {
                minScreenSize = Math.min(context.getResources().getDisplayMetrics().widthPixels, context.getResources().getDisplayMetrics().heightPixels);
            }
        }
        return minScreenSize;
    }


    public static int dpToPx(Context context, float dp) {
        final float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds positive values to the nearest pixel: 10dp at density
        // 2.75 is 27.5 + 0.5 = 28. For negative dp the cast truncates toward zero.
        return (int) (dp * density + 0.5f);
    }

    /**
     * 获取 app versionName
     */
    public static String getAppVersionName(Context context, String pkgName) {
        final PackageInfo packageInfo = getPackageInfo(context, pkgName, 0);
        // Null when the package is not found; versionName itself may also be null.
        return packageInfo != null ? packageInfo.versionName : null;
    }

    /**
     * 安装apk
     */
    public static void installApk(Context context, String filePath) {
        try {
            Logger.debug(StringDecoder.decode(new byte[]{}, 232), StringDecoder.decode(new byte[]{}, 245));
            Intent intent = new Intent(TextDecoder.decode(new byte[]{}, 229));
            // API 24 and up shares the file through FileProvider with an authority made from the
            // package name plus a decoded suffix, and grants read access. If the URI cannot be
            // built, it logs and returns without starting anything.
            if (Build.VERSION.SDK_INT >= 24) { //判读版本是否在7.0以上
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                try {
                    Uri apkUri = FileProvider.getUriForFile(context,
                            context.getPackageName() + TextDecoder.decode(new byte[]{}, 62), new File(filePath));
                    intent.setDataAndType(apkUri, StringDecoder.decode(new byte[]{}, 199));
                } catch (Exception e) {
                    Logger.errorWithThrowable(StringDecoder.decode(new byte[]{66, 71, 111, 79, 102, 66, 78, 54, 72, 107, 115, 47, 86, 106, 112, 74, 10}, 69),
                            TextDecoder.decode(new byte[]{}, 36), e);
                    return;
                }

            } else {
                // Before API 24 a plain file URI is used, with only the new-task flag.
                intent.setDataAndType(Uri.fromFile(new File(filePath)), StringDecoder.decode(new byte[]{}, 97));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (Exception e) {
            Logger.debugWithThrowable(StringDecoder.decode(new byte[]{}, 253), StringDecoder.decode(new byte[]{}, 68), e);
        }
    }


    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static String getLanguage() {
        // An empty reflective result falls back to the default Locale's language.
        String language = ReflectiveStringInvoker.invokeStringMethod(TextDecoder.decode(new byte[]{}, 173), "");
        if (TextUtils.isEmpty(language)) {
            language = Locale.getDefault().getLanguage();
        }
        return language;
    }


    /**
     * 获取手机系统
     */
    public static String getOsVersion(Context context) {
        // The context argument is unused; the release string comes straight from Build.
        return Build.VERSION.RELEASE;
    }


    public static String getBrand() {
        return ReflectiveStringInvoker.invokeStringMethod(StringDecoder.decode(new byte[]{}, 157), "");
    }

    /**
     * 获取 ROM 类型
     */
    public static String getRomType() {
        Logger.debugArgs(TextDecoder.decode(new byte[]{}, 179), new Object[]{});
        Logger.debugArgs(TextDecoder.decode(new byte[]{}, 172), new Object[]{});
        // Returns the first decoded name only when both reflective lookups return null; otherwise
        // it returns the name that was also used as the second lookup key.
        if (ReflectiveStringInvoker.invokeWithEmptyDefault(StringDecoder.decode(new byte[]{}, 9)) == null
                && ReflectiveStringInvoker.invokeWithEmptyDefault(TextDecoder.decode(new byte[]{}, 155)) == null) {
            return TextDecoder.decode(new byte[]{}, 27);
        }
        return TextDecoder.decode(new byte[]{}, 155);
    }

    public static boolean isMainProcess(Application app) {
        // Returns false if the activity manager or its process list is unavailable.
        ActivityManager am = ((ActivityManager) app.getSystemService(StringDecoder.decode(new byte[]{}, 250)));
        if (am == null) {
            return false;
        }

        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        if ((null != processInfos) && (processInfos.size() > 0)) {
            for (ActivityManager.RunningAppProcessInfo processInfo : processInfos) {

                if (null == processInfo) {
                    continue;
                }

                String processName = processInfo.processName;
                // Matches only a process whose name equals the package name and whose pid is the
                // current pid, so secondary processes of the app report false.
                if (!TextUtils.isEmpty(processName)
                        && TextUtils.equals(processName, app.getPackageName())
                        && processInfo.pid == android.os.Process.myPid()) {
                    return true;
                }
            }
        }

        return false;
    }
}
