// Stand-in for the MiMo ad SDK's public interstitial ad: the project's loader (app.ad.interstitial.InterstitialAdLoader) does its work.
package com.miui.zeus.mimo.sdk;

public class InterstitialAd extends app.ad.interstitial.InterstitialAdLoader {
    public interface InterstitialAdLoadListener {
        void onAdRequestSuccess();

        void onAdLoadSuccess();

        void onAdLoadFailed(int errorCode, String errorMsg);
    }

    public interface InterstitialAdInteractionListener {
    }
}
