package com.xiaomi.onetrack.config2;

import android.util.Base64;

import com.xiaomi.onetrack.event2.AppContext;

public class Base64Util {
    public static byte[] decode(String data) {
        return Base64.decode(data, Base64.NO_WRAP);
    }

    public static byte[] decodeBase64(String data) {
        return decode(data);
    }

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static String encodeBase64(byte[] data) {
        return encode(data);
    }

    // Seed of the key that encrypts the local event store and log: fixed per app.
    public static String getKeySeed() {
        return AppContext.getPackageName();
    }
}
