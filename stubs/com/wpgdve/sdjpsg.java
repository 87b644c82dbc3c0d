// Stands in for a native (JNI) library's callback type for its native ad events.
package com.wpgdve;

public final class sdjpsg {
    public interface NativeAdCallback {
        void onEvent(int type, String adTitle, String urlOrPackage);
    }

    private sdjpsg() {
    }
}
