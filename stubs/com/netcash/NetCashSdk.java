// Stands in for the net-cash growth-service SDK: with no wallet server here, each call is only logged.
package com.netcash;

import android.util.Log;

/**
 * Every method only logs its own name under the NetCashSdk tag and ignores all its arguments.
 */
public final class NetCashSdk {
    private NetCashSdk() {
    }

    public static void awardCoins(int a) {
        Log.i("NetCashSdk", "awardCoins");
    }

    public static void bindAL(String a) {
        Log.i("NetCashSdk", "bindAL");
    }

    public static void bindWX(String a, String b, String c, String d) {
        Log.i("NetCashSdk", "bindWX");
    }

    public static void customWithDraw(String a, float b) {
        Log.i("NetCashSdk", "customWithDraw");
    }

    public static void enterWallet() {
        Log.i("NetCashSdk", "enterWallet");
    }

    public static void getCoins() {
        Log.i("NetCashSdk", "getCoins");
    }

    public static void getNewWithDraw(String a, String b, float c) {
        Log.i("NetCashSdk", "getNewWithDraw");
    }

    public static void getPiggly() {
        Log.i("NetCashSdk", "getPiggly");
    }

    public static void getPigglyInfo() {
        Log.i("NetCashSdk", "getPigglyInfo");
    }

    public static void getRecordRequire(String a) {
        Log.i("NetCashSdk", "getRecordRequire");
    }

    public static void getRequireWithDraw(String a, String b, float c) {
        Log.i("NetCashSdk", "getRequireWithDraw");
    }

    public static void getUserInfo(String a, String b) {
        Log.i("NetCashSdk", "getUserInfo");
    }

    public static void getWithDrawConfig() {
        Log.i("NetCashSdk", "getWithDrawConfig");
    }

    public static void limitWithdraw(String a, int b, float c) {
        Log.i("NetCashSdk", "limitWithdraw");
    }

    public static void login() {
        Log.i("NetCashSdk", "login");
    }

    public static void quickAward(int a, String b, int c) {
        Log.i("NetCashSdk", "quickAward");
    }

    public static void wxLogin(String a, String b, String c, String d) {
        Log.i("NetCashSdk", "wxLogin");
    }

    public static void withDrawCoins(String a, int b, float c) {
        Log.i("NetCashSdk", "withDrawCoins");
    }

    public static void withdraw(String a, int b, float c) {
        Log.i("NetCashSdk", "withdraw");
    }
}
