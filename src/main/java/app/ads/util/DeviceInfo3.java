package app.ads.util;

import android.content.ContentResolver;
import android.content.Context;

import app.ads.util.reflect.ServiceMethodCache;
import app.strings.ByteStringDecoder;
import app.strings.StringDecoder;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashSet;

public final class DeviceInfo3 {

    static {
        // The set built here is not stored in any field, so loading the class only runs the decode
        // calls.
        new HashSet<String>(Arrays.asList(new String[] {
                ByteStringDecoder.decode(new byte[] {}, 172),
                ByteStringDecoder.decode(new byte[] {}, 19),
                ByteStringDecoder.decode(new byte[] {}, 121),
                StringDecoder.decode(new byte[] {}, 8),
                ByteStringDecoder.decode(new byte[] {}, 97),
                StringDecoder.decode(new byte[] {}, 242),
                StringDecoder.decode(new byte[] {}, 63),
                ByteStringDecoder.decode(new byte[] {}, 117),
                ByteStringDecoder.decode(new byte[] {}, 138),
                ByteStringDecoder.decode(new byte[] {}, 190),
                StringDecoder.decode(new byte[] {}, 150),
                ByteStringDecoder.decode(new byte[] {}, 54),
                ByteStringDecoder.decode(new byte[] {}, 30),
                StringDecoder.decode(new byte[] {}, 93),
                StringDecoder.decode(new byte[] {}, 35),
                ByteStringDecoder.decode(new byte[] {}, 235),
                StringDecoder.decode(new byte[] {}, 222),
                ByteStringDecoder.decode(new byte[] {}, 112),
                StringDecoder.decode(new byte[] {}, 125),
                StringDecoder.decode(new byte[] {}, 7),
                StringDecoder.decode(new byte[] {}, 213),
                ByteStringDecoder.decode(new byte[] {}, 246),
                ByteStringDecoder.decode(new byte[] {}, 243),
                ByteStringDecoder.decode(new byte[] {}, 61),
                StringDecoder.decode(new byte[] {}, 69),
                StringDecoder.decode(new byte[] {}, 59),
                ByteStringDecoder.decode(new byte[] {}, 34),
                ByteStringDecoder.decode(new byte[] {}, 44)
        }));
    }

    public static String getAaid(Context context) {
        // Passes the Context straight through, so the result, including whether it can be null,
        // comes from ServiceMethodCache.
        return ServiceMethodCache.readPrimary(context);
    }

    public static String getVaid(Context context) {
        return ServiceMethodCache.readSecondary(context);
    }

    public static String getOaid(Context context) {
        return ServiceMethodCache.readTertiary(context);
    }

    public static String getBrandName() {
        // The checks run in the order A, D, C, so a device flagged as more than one type gets the
        // first matching label, and flag B is not consulted here.
        if (isTypeA()) {
            return ByteStringDecoder.decode(new byte[] {}, 145);
        }

        if (isTypeD()) {
            return ByteStringDecoder.decode(new byte[] {}, 87);
        }

        if (isTypeC()) {
            return StringDecoder.decode(new byte[] {}, 197);
        }

        // Fallback label when none of the three checked flags is set.
        return ByteStringDecoder.decode(new byte[] {}, 70);
    }

    public static boolean isTypeA() { return DeviceInfo2.isIsTypeA; }

    public static boolean isTypeB() { return DeviceInfo2.isIsTypeB; }

    public static boolean isTypeC() { return DeviceInfo2.isIsTypeC; }

    public static boolean isTypeD() { return DeviceInfo2.isIsTypeD; }

    public static boolean isIdSupported(Context context) {
        Class clazz = null;
        try {
            clazz = Class.forName(StringDecoder.decode(new byte[] {}, 196));
        } catch (Exception e) {
            return false;
        }
        Method currentMToken;
        try {
            // getDeclaredMethod finds only methods declared on that class itself, and invoking
            // with a null receiver requires the method to be static.
            currentMToken = clazz.getDeclaredMethod(ByteStringDecoder.decode(new byte[] {}, 215), ContentResolver.class);
            Object obj = currentMToken.invoke(null, context.getContentResolver());
            // A null or non-Boolean result falls through to false instead of throwing.
            if (obj instanceof Boolean) {
                return (Boolean) obj;
            }
        } catch (Exception ignore) {
        }
        return false;
    }

    public static String getIdFromProvider(Context context) {
        Class clazz = null;
        try {
            clazz = Class.forName(StringDecoder.decode(new byte[] {}, 253));
        } catch (Exception e) {
            // Unlike DeviceIdReader, failure here returns an empty string, so callers get a
            // non-null value on every path.
            return "";
        }
        Method currentMToken;
        try {
            currentMToken = clazz.getDeclaredMethod(StringDecoder.decode(new byte[] {}, 190), ContentResolver.class);
            Object obj = currentMToken.invoke(null, context.getContentResolver());
            // Null or non-String results fall through to the empty-string fallback.
            if (obj instanceof String) {
                return (String) obj;
            }
        } catch (Exception ignore) {
        }
        return "";
    }

}
