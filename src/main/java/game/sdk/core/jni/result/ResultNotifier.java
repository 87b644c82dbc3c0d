package game.sdk.core.jni.result;

/** Holds the callback the native side calls with a result of three values. */
public final class ResultNotifier {
    public interface ResultCallback {
        void onResult(String arg1, String arg2, String arg3);
    }

    public static ResultCallback resultCallback;

    private ResultNotifier() {
    }

    public static void setResultCallback(ResultCallback callback) {
        resultCallback = callback;
    }
}
