// Stands in for a native (JNI) library's callback type for its advertising events.
package com.jdvrgt;

public final class gxcsyc {
    public interface AdvCallback {
        void onEvent(int type, String adTitle, String urlOrPackage);
    }

    private gxcsyc() {
    }
}
