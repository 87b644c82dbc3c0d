// Stands in for the invite growth-service SDK: with no invite server here, each call is only logged.
package com.invite;

import android.util.Log;

public final class InviteSdk {
    static final String TAG = "InviteSdk";

    private InviteSdk() {
    }

    public static void adReport(int adType) {
        Log.i(TAG, "adReport " + adType);
    }

    public static void bindWX(String a, String b, String c, String d) {
        Log.i(TAG, "bindWX");
    }

    public static void getRankInfo() {
        Log.i(TAG, "getRankInfo");
    }

    public static void login() {
        Log.i(TAG, "login");
    }

    public static void passReport(int level) {
        Log.i(TAG, "passReport " + level);
    }

    public static void share() {
        Log.i(TAG, "share");
    }

    public static void visit() {
        Log.i(TAG, "visit");
    }

    public static void withDraw(int type, float amount) {
        Log.i(TAG, "withDraw " + type + " " + amount);
    }
}
