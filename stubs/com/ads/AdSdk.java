// Stands in for the ad SDK that the SDK hub hands a listener to; it keeps the listener.
package com.ads;

public final class AdSdk {
    public interface Listener {
    }

    public static Listener listener;

    private AdSdk() {
    }

    public static void setListener(Listener l) {
        listener = l;
    }
}
