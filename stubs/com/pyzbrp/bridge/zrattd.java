// Stands in for the game SDK's native (JNI) settings entry: it keeps what it is given.
package com.pyzbrp.bridge;

public final class zrattd {
    public interface DataCallback {
        void onEventData(String name, int data);
    }

    public interface FailureCallback {
        void onFailure(String name, int code, String data);
    }

    public static int logFlag;
    public static boolean debug;
    public static String gameName;

    private zrattd() {
    }

    public static void MNGHjF(int flag) {
        logFlag = flag;
    }

    public static void setDebug(boolean value) {
        debug = value;
    }

    public static void LcyXM(String name) {
        gameName = name;
    }
}
