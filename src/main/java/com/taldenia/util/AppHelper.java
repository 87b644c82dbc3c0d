/*
 * Static shortcuts: the context and config text come from AdManager's current context, the id from
 * DeviceInfo, and init loads a native library by name through System.loadLibrary.
 */
package com.taldenia.util;

import android.content.Context;

import com.dmozar.DeviceInfo;

import app.config.loader.ConfigLoader;
import app.config3.AdManager;

public class AppHelper {

    public static Context getContext() {
        return AdManager.getManager().getContext();
    }

    public static String getData(String key) {
        return ConfigLoader.readConfigText(AdManager.getManager().getContext(), key);
    }

    public static String getPid() {
        return DeviceInfo.getUniqueDeviceKey();
    }

    public static void init(String libName) {
        System.loadLibrary(libName);
    }
}
