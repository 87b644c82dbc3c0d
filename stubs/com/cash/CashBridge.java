// Stands in for the cash growth-service SDK: with no cash server here, no config comes back.
package com.cash;

import android.util.Log;

public final class CashBridge {
    private CashBridge() {
    }

    public static void getCashConfig() {
        Log.i("CashBridge", "no cash server");
    }
}
