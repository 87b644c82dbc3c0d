// Stand-in for the Xiaomi mediation SDK's loaded full-screen interstitial.
package com.xiaomi.ad.mediation.fullscreeninterstitial;

import android.app.Activity;

/**
 * Declares showing and destroying a loaded full-screen interstitial, and a listener for its
 * events.
 */
public interface MMFullScreenInterstitialAd {
    void showAd(Activity activity);

    void onDestroy();

    void setInteractionListener(FullScreenInterstitialAdInteractionListener listener);

    interface FullScreenInterstitialAdInteractionListener {
        void onAdShown(MMFullScreenInterstitialAd ad);

        void onAdClicked(MMFullScreenInterstitialAd ad);

        void onAdRenderFail(MMFullScreenInterstitialAd ad, int code, String message);

        void onAdVideoSkipped(MMFullScreenInterstitialAd ad);

        void onAdVideoComplete(MMFullScreenInterstitialAd ad);

        void onAdClosed(MMFullScreenInterstitialAd ad);
    }
}
