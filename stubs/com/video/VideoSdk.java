// Stands in for the video SDK that the SDK hub hands a listener to; it keeps the listener.
package com.video;

public final class VideoSdk {
    public interface Listener {
    }

    public static Listener listener;

    private VideoSdk() {
    }

    public static void setListener(Listener l) {
        listener = l;
    }
}
