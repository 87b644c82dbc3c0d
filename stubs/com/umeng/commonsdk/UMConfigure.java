// Stands in for Umeng's UMConfigure: pre-init has nothing to set up here; the Umeng ID comes from Umeng's server, so none here.
package com.umeng.commonsdk;

import android.content.Context;

public final class UMConfigure {
    private UMConfigure() {
    }

    public static void preInit(Context context, String key, String channelName) {
    }

    public static String getUmengZID(Context context) {
        return null;
    }
}
