// Stand-in for the MiMo ad SDK's public banner ad: the project's banner loader and renderer (ad.banner2.BannerAdImpl) does its work.
package com.miui.zeus.mimo.sdk;

public class BannerAd extends ad.banner2.BannerAdImpl {
    public interface BannerLoadListener {
        void onBannerAdLoadSuccess();

        void onAdLoadFailed(int errorCode, String errorMsg);
    }

    public interface BannerInteractionListener {
        void onAdClick();

        void onAdShow();

        void onAdDismiss();

        void onRenderSuccess();

        void onRenderFail(int errorCode, String errorMsg);
    }
}
