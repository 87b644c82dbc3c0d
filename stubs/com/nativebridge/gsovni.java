// Stands in for the native (JNI) request settings: it keeps the domain type it is given.
package com.nativebridge;

public final class gsovni {
    public interface InterCallback {
        void onEvent(String name, int code, int type);
    }

    public static int domainType;

    private gsovni() {
    }

    public static void MkgcOwATglBFPp(int type) {
        domainType = type;
    }
}
