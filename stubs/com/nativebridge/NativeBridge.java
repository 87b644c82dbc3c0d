// Stands in for the growth services' native (JNI) bridge: with no native library and no server, it only logs.
package com.nativebridge;

import android.util.Log;

public final class NativeBridge {
    static final String TAG = "NativeBridge";

    private NativeBridge() {
    }

    public static void cashMoney(int cash, String orderId, String money, float cashCount, int quantity) {
        Log.i(TAG, "cash " + orderId + " " + money);
    }

    public static void exposure(String title, String content) {
        Log.i(TAG, "exposure " + title);
    }

    public static void sendBalance(int balance, int vaType) {
        Log.i(TAG, "balance " + balance + " " + vaType);
    }
}
