// Stands in for the splash SDK that the SDK hub hands a listener to; it keeps the listener.
package com.splash;

public final class SplashSdk {
    public interface Listener {
    }

    public static Listener listener;

    private SplashSdk() {
    }

    public static void setListener(Listener l) {
        listener = l;
    }
}
