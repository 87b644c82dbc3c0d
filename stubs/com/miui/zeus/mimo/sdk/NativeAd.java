// Stand-in for the MiMo ad SDK's public native ad: the project's loader (app.nativead.NativeAdLoader) does its work.
package com.miui.zeus.mimo.sdk;

public class NativeAd extends app.nativead.NativeAdLoader {
    public interface NativeAdLoadListener {
        void onAdLoadSuccess(NativeAdData adData);

        void onAdLoadFailed(int errorCode, String errorMsg);
    }

    public interface NativeAdInteractionListener {
        void onAdShow();

        void onAdClick();
    }
}
