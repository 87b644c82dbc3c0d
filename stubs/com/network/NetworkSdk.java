// Stands in for the network SDK that the SDK hub hands a listener to; it keeps the listener.
package com.network;

public final class NetworkSdk {
    public interface Listener {
    }

    public static Listener listener;

    private NetworkSdk() {
    }

    public static void setListener(Listener l) {
        listener = l;
    }
}
