// Stand-in for the Xiaomi mediation SDK's load error; NO_FILL is what the stand-in answers when no ad source fills.
package com.xiaomi.ad.mediation;

import android.os.Handler;
import android.os.Looper;

public class MMAdError {
    public static final int NO_FILL = -300;

    public int errorCode;
    public int externalErrorCode;
    public String errorMessage;

    public MMAdError(int errorCode, int externalErrorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.externalErrorCode = externalErrorCode;
        this.errorMessage = errorMessage;
    }

    /** Runs the listener's error call on the main thread, as the SDK answers. */
    public static void noFill(final Callback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onError(new MMAdError(NO_FILL, 0, "no fill"));
            }
        });
    }

    public interface Callback {
        void onError(MMAdError error);
    }

    @Override
    public String toString() {
        return "MMAdError{" + errorCode + ", " + externalErrorCode + ", " + errorMessage + "}";
    }
}
