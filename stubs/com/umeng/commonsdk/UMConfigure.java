// Stand-in for the Umeng common SDK set-up: keeps the app key and channel it is given; the Umeng ID comes from Umeng's server, so none here.
package com.umeng.commonsdk;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;
    public static String appKey;
    public static String channel;
    public static boolean initialized;

    public static void preInit(Context context, String key, String chan) {
        appKey = key;
        channel = chan;
        MobclickAgent.record("preInit " + key + " " + chan);
    }

    public static void init(Context context, String key, String chan, int deviceType, String pushSecret) {
        if (key != null) {
            appKey = key;
        }
        if (chan != null) {
            channel = chan;
        }
        initialized = true;
        MobclickAgent.record("init " + appKey + " " + channel);
    }

    public static String getUmengZID(Context context) {
        return null;
    }
}
