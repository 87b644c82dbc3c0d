/*
 * Builds JSON objects that describe the device, its build and screen, and one app package, filling
 * each from static helpers in DeviceInfo, DeviceInfo3 and NetworkUtils, with every key produced by
 * a decoder call. Each collector wraps all of its puts in one try block. A failing put stops the
 * remaining puts and is logged, and the partly filled object is still returned. The
 * DeviceInfo3.isTypeB() result decides which identifier entries are added in both
 * collectDeviceInfo and collectBuildInfo. collectCurrentAppInfo reuses collectAppInfo with the
 * context's own package name.
 */
package app.device.settings;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.utils.clientinfo.AdvertisingIdHelper;

import app.ads.util.Logger;
import app.ads.util.AppContext;
import app.ads.util.DeviceInfo3;
import app.ads.util.IdGenerator;
import app.ads.util.reflect.DeviceInfo;
import app.net.util.NetworkUtils;
import app.text.ByteStringDecoder;
import app.text.StringDecoder2;

import java.util.Locale;

import org.json.JSONObject;

public final class DeviceInfoCollector {

    /**
     * Never returns null. On failure the result holds only the entries put before the first
     * exception, so callers may get some fields and not others.
     */
    public static JSONObject collectDeviceInfo(Context context) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(StringDecoder2.decode(new byte[]{}, 38), DeviceInfo.getLocaleString());
            jsonObject.put(ByteStringDecoder.decode(new byte[]{}, 26), DeviceInfo.getLanguage());
            jsonObject.put(ByteStringDecoder.decode(new byte[]{}, 12), DeviceInfo.getCountry());
            jsonObject.put(ByteStringDecoder.decode(new byte[]{}, 79), DeviceInfo.getOaid());
            jsonObject.put(StringDecoder2.decode(new byte[]{}, 223), NetworkUtils.getNetworkTypeCode(context));
            jsonObject.put(StringDecoder2.decode(new byte[]{}, 243), NetworkUtils.getNetStateName(context));
            // The prefix is put as returned, so a null from the helper leaves the key absent,
            // because JSONObject.put with a null value removes the key.
            String imsiPrefix = NetworkUtils.getImsiPrefix(context);
            jsonObject.put(StringDecoder2.decode(new byte[]{}, 89), imsiPrefix);
            jsonObject.put(ByteStringDecoder.decode(new byte[]{}, 119), IdGenerator.randomId());
            jsonObject.put(StringDecoder2.decode(new byte[]{}, 87), AppContext.isAllowed());
            // When isTypeB() is true, only the two entries using AdvertisingIdHelper and
            // isIdSupported are added. Otherwise the eight entries in the else branch are added,
            // so the two sets never appear together in one object.
            if (DeviceInfo3.isTypeB()) {
                jsonObject.put(StringDecoder2.decode(new byte[]{}, 253), AdvertisingIdHelper.d().c());
                jsonObject.put(StringDecoder2.decode(new byte[]{}, 29), DeviceInfo3.isIdSupported(context));
            } else {
                jsonObject.put(ByteStringDecoder.decode(new byte[]{}, 112), DeviceInfo.getHashedImei(context));
                jsonObject.put(ByteStringDecoder.decode(new byte[]{}, 195), DeviceInfo.fetchOaid(context));
                jsonObject.put(ByteStringDecoder.decode(new byte[]{}, 144), DeviceInfo3.getIdFromProvider(context));
                jsonObject.put(ByteStringDecoder.decode(new byte[]{}, 167), DeviceInfo.getAndroidId(context));
                jsonObject.put(ByteStringDecoder.decode(new byte[]{}, 176), NetworkUtils.getLocalIpBase64());
                jsonObject.put(StringDecoder2.decode(new byte[]{}, 163), DeviceInfo3.getAaid(context));
                jsonObject.put(ByteStringDecoder.decode(new byte[]{}, 71), DeviceInfo3.getVaid(context));
                jsonObject.put(StringDecoder2.decode(new byte[]{}, 45), DeviceInfo3.getOaid(context));
            }
            // Placed after the branch, so the user-agent entry is added on both paths, provided no
            // earlier put threw.
            jsonObject.put(StringDecoder2.decode(new byte[]{}, 232), DeviceInfo.getUserAgent());
        } catch (Exception e) {
            // Catches every exception, including runtime ones from the helpers, so nothing
            // propagates to the caller.
            Logger.errorWithThrowable(
                    ByteStringDecoder.decode(new byte[]{}, 199),
                    StringDecoder2.decode(new byte[]{}, 147),
                    e
            );
        }
        return jsonObject;
    }

    /**
     * Returns null when context is null or packageName is null or empty, since TextUtils.isEmpty
     * covers both. Otherwise it returns an object, which may be partial.
     */
    public static JSONObject collectAppInfo(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return null;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(ByteStringDecoder.decode(new byte[]{}, 56), DeviceInfo.getRomType());
            jsonObject.put(StringDecoder2.decode(new byte[]{}, 251), packageName);
            jsonObject.put(StringDecoder2.decode(new byte[]{}, 67), DeviceInfo.getAppVersionCode(context, packageName));
        } catch (Exception e) {
            Logger.errorWithThrowable(
                    ByteStringDecoder.decode(new byte[]{}, 153),
                    ByteStringDecoder.decode(new byte[]{}, 128),
                    e
            );
        }
        return jsonObject;
    }

    public static JSONObject collectBuildInfo(Context context) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(StringDecoder2.decode(new byte[]{}, 93), DeviceInfo.getMinScreenSize(context));
            jsonObject.put(StringDecoder2.decode(new byte[]{}, 74), DeviceInfo.getMaxScreenSize(context));
            // The cast drops any fraction, so a density of 2.75 is stored as 2.
            jsonObject.put(StringDecoder2.decode(new byte[]{}, 197), (int) DeviceInfo.getDensity(context));
            jsonObject.put(ByteStringDecoder.decode(new byte[]{}, 19), Build.MODEL);
            jsonObject.put(ByteStringDecoder.decode(new byte[]{}, 7), Build.DEVICE);
            jsonObject.put(ByteStringDecoder.decode(new byte[]{}, 234), DeviceInfo.getOsVersion(context));
            jsonObject.put(ByteStringDecoder.decode(new byte[]{}, 4), DeviceInfo.getRomIncrementalVersion());
            jsonObject.put(StringDecoder2.decode(new byte[]{}, 26), DeviceInfo.getDeviceProperty());
            jsonObject.put(ByteStringDecoder.decode(new byte[]{}, 49), DeviceInfo3.getBrandName());
            // Lowercasing with Locale.US keeps the value independent of the device locale, for
            // example under Turkish dotted and dotless i rules.
            jsonObject.put(ByteStringDecoder.decode(new byte[]{}, 171), Build.MANUFACTURER.toLowerCase(Locale.US));
            jsonObject.put(StringDecoder2.decode(new byte[]{}, 54), DeviceInfo3.isTypeB());
            // The value comes from the same decoder call, with the same arguments, as the key of
            // the getDeviceProperty entry above.
            jsonObject.put(StringDecoder2.decode(new byte[]{}, 166), StringDecoder2.decode(new byte[]{}, 26));
            // Repeats the isTypeB() check, so the brand and AAID entries appear only on that path.
            if (DeviceInfo3.isTypeB()) {
                jsonObject.put(ByteStringDecoder.decode(new byte[]{}, 3), DeviceInfo.getBrand());
                jsonObject.put(ByteStringDecoder.decode(new byte[]{}, 252), DeviceInfo.getAaid());
            }

        } catch (Exception e) {
            Logger.errorWithThrowable(
                    StringDecoder2.decode(new byte[]{}, 15),
                    StringDecoder2.decode(new byte[]{}, 12),
                    e
            );
        }
        return jsonObject;
    }

    /**
     * Checking for null first keeps getPackageName from being called on a null context.
     */
    public static JSONObject collectCurrentAppInfo(Context context) {
        if (context == null) {
            return null;
        }
        return collectAppInfo(context, context.getPackageName());
    }
}
