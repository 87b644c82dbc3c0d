// Stand-in for the GDT ad SDK's logger.
package com.qq.e.comm.util;

import android.util.Log;

public class GDTLogger {

    public static void d(String msg) {
        Log.d("GDTLogger", msg);
    }
}
