/*
 * Static helpers that read the app's package and device state through a Context: resource ids by
 * name and type, the active network as a string, the screen size class and manifest metadata
 * values. There are also an immersive-window switch for an Activity and a rounded decimal
 * division. The helpers share no state and need no call order. Most lookups return 0 or an empty
 * string on null or failing input instead of throwing.
 */
package app.config.loader;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.view.View;

import java.math.BigDecimal;

import app.text.decoder.ByteStringDecoder;
import app.text.decoder.StringDecoder;

public final class DeviceInfo {


    public static int getConfiguredResourceId(Context context) {
        if (context != null) {
            // Both the resource name and type are fixed decoded constants, so the result is
            // whatever getResourceId finds for that pair, or 0 for a null context.
            return getResourceId(context, ByteStringDecoder.decode(new byte[]{}, 121), StringDecoder.decode(new byte[]{}, 54));
        }
        return 0;
    }

    public static int getResourceId(Context context, String resourceName, String resourceType) {
        int resourceId = 0;
        if (context != null) {
            PackageManager packageManager = context.getPackageManager();
            try {
                // If the package is not found, the exception is logged and the id stays 0;
                // getIdentifier also yields 0 when nothing matches, so callers must treat 0 as not
                // found.
                Resources resources = packageManager.getResourcesForApplication(context.getPackageName());
                resourceId = resources.getIdentifier(resourceName, resourceType, context.getPackageName());
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return resourceId;
    }

    public static void setImmersiveMode(Activity activity) {
        // Below API level 19 nothing happens; from 19 on the activity must be non-null.
        if (Build.VERSION.SDK_INT >= 19) {
            // Sticky immersive full screen with hidden navigation and a stable layout.
            int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            activity.getWindow().getDecorView().setSystemUiVisibility(uiOptions);
        }
    }

    public static String getNetworkType(Context ctx) {
        // Returns an empty string for a null context or when no active network is connected or
        // connecting.
        if (ctx != null) {
            @SuppressLint("MissingPermission") ConnectivityManager conMgr = (ConnectivityManager) ctx.getSystemService(ByteStringDecoder.decode(new byte[]{}, 63));
            NetworkInfo info = conMgr.getActiveNetworkInfo();
            if (info != null && info.isConnectedOrConnecting()) {
                String strType = info.getTypeName().toLowerCase();
                if (strType.equals(StringDecoder.decode(new byte[]{}, 34))) {
                    strType = StringDecoder.decode(new byte[]{}, 255);
                } else {
                    // Any other type starts from a default decoded label, which the switch
                    // replaces only for the eleven listed telephony subtypes.
                    strType = ByteStringDecoder.decode(new byte[]{}, 185);
                    switch (info.getSubtype()) {
                        case TelephonyManager.NETWORK_TYPE_UMTS:
                            strType = StringDecoder.decode(new byte[]{}, 13);
                            break;
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                            strType = ByteStringDecoder.decode(new byte[]{}, 173);
                            break;
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                            strType = ByteStringDecoder.decode(new byte[]{}, 91);
                            break;
                        case TelephonyManager.NETWORK_TYPE_1xRTT:
                            strType = StringDecoder.decode(new byte[]{}, 158);
                            break;
                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                            strType = ByteStringDecoder.decode(new byte[]{}, 77);
                            break;
                        case TelephonyManager.NETWORK_TYPE_HSUPA:
                            strType = StringDecoder.decode(new byte[]{}, 107);
                            break;
                        case TelephonyManager.NETWORK_TYPE_HSPA:
                            strType = StringDecoder.decode(new byte[]{}, 53);
                            break;
                        case TelephonyManager.NETWORK_TYPE_EVDO_B:
                            strType = ByteStringDecoder.decode(new byte[]{}, 219);
                            break;
                        case TelephonyManager.NETWORK_TYPE_LTE:
                            strType = ByteStringDecoder.decode(new byte[]{}, 83);
                            break;
                        case TelephonyManager.NETWORK_TYPE_EHRPD:
                            strType = StringDecoder.decode(new byte[]{}, 122);
                            break;
                        case TelephonyManager.NETWORK_TYPE_HSPAP:
                            strType = ByteStringDecoder.decode(new byte[]{}, 108);
                            break;
                    }
                }
                return strType;
            }
        }
        return "";
    }

    public static double divideScaled(double v1, double v2, int scale) {
        // Double.toString keeps the short decimal text, so 0.1 stays exactly 0.1 instead of its
        // long binary expansion.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        // For example, 1/8 at scale 2 is 0.125, which rounds half up to 0.13; a zero divisor makes
        // BigDecimal throw ArithmeticException.
        return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    public static boolean isLargeScreen(Context context) {
        // Only the size bits are kept: large (3) and xlarge (4) pass, while small, normal and
        // undefined do not. A null context throws.
        int screenLayout = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return screenLayout >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static String getMetaData(Context ctx, String name) {
        String value = "";
        try {
            // Any exception, such as a missing package or no metadata bundle, is logged and the
            // empty string is returned.
            ApplicationInfo ai = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
            Object obj = ai.metaData.get(name);
            // Non-string values become text by concatenation, so an integer 42 returns "42".
            if (obj != null) value = obj + "";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }
}
