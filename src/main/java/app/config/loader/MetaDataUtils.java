package app.config.loader;

import android.content.Context;

/** Manifest meta-data lookup; the reading lives in DeviceInfo.getMetaData. */
public final class MetaDataUtils {
    private MetaDataUtils() {
    }

    public static String getMetaData(Context context, String name) {
        return DeviceInfo.getMetaData(context, name);
    }
}
