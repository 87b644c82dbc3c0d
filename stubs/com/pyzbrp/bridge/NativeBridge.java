// Stands in for the game SDK's native (JNI) update/config bridge: no native library here, so there is no update and no config.
package com.pyzbrp.bridge;

public final class NativeBridge {
    public static boolean updateWinShown;

    private NativeBridge() {
    }

    public static String getUpdateInfo() {
        return "";
    }

    public static void hideUpdateWin() {
        updateWinShown = false;
    }

    public static String getConfigString() {
        return "";
    }
}
