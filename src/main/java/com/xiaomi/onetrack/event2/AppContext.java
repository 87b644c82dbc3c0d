/*
 * Finds the running Application through ActivityThread.currentApplication by reflection, then
 * derives the app's package name, version name, version code, process name and client string from
 * its context. The package lookups go through one helper that turns any failure into null, so the
 * version getters fall back to an empty string.
 */
package com.xiaomi.onetrack.event2;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import com.xiaomi.onetrack.util.Logger;

/** The application context and the app facts OneTrack reports. */
public class AppContext {
    // Nothing hands OneTrack a context, so it takes the running Application's.
    public static Context getContext() {
        try {
            // currentApplication is static, so it is invoked with a null receiver, and any
            // reflection failure lands in the catch below.
            Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            return app != null ? ((Application) app).getApplicationContext() : null;
        } catch (Exception e) {
            Logger.e("AppContext", "no application", e);
            return null;
        }
    }

    public static String getPackageName() {
        return getContext().getPackageName();
    }

    public static String getAppId() {
        return getPackageName();
    }

    public static String getAppInfo() {
        return getPackageName();
    }

    public static String getVersionInfo() {
        PackageInfo info = packageInfo();
        // Gives an empty string when the package lookup failed or the manifest sets no version
        // name.
        return info != null && info.versionName != null ? info.versionName : "";
    }

    public static String getClientInfo() {
        // For package com.example.game at version 1.2.0 this gives com.example.game/1.2.0.
        return getPackageName() + "/" + getVersionInfo();
    }

    public static String getProcessName() {
        // On API 28 and above this is the real process name, so a second process such as
        // com.example.game:remote is told apart; older systems get the package name.
        return Build.VERSION.SDK_INT >= 28 ? Application.getProcessName() : getPackageName();
    }

    public static String getVersionCode() {
        PackageInfo info = packageInfo();
        return info != null ? String.valueOf(info.versionCode) : "";
    }

    private static PackageInfo packageInfo() {
        try {
            // Flags 0 asks for the basic package info only, and any exception, such as a missing
            // package, becomes null.
            return getContext().getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }
}
