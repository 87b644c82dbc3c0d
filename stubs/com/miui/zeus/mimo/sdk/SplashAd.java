// Stand-in for the MiMo ad SDK's public splash ad: the project's loader (app.splash.ad.SplashAdLoader) does its work.
package com.miui.zeus.mimo.sdk;

public class SplashAd extends app.splash.ad.SplashAdLoader {
    public interface SplashAdListener {
        void onAdLoaded();

        void onAdShow();

        void onAdClick();

        void onAdDismissed();

        void onAdLoadFailed(int errorCode, String errorMsg);

        void onAdRenderFailed();
    }
}
