// Stands in for a native (JNI) library's callback type for its native events.
package com.qdprzf;

public final class rvkveg {
    public interface NativeCallback {
        void onEvent(int type, String adTitle, String urlOrPackage);
    }

    private rvkveg() {
    }
}
