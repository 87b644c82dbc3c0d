package com.dmozar;

import android.os.SystemClock;

// Monotonic time since boot.
public class Chronometer {
    public static long getElapsedRealtime() {
        return SystemClock.elapsedRealtime();
    }
}
