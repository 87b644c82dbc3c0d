// Stand-in for the Xiaomi mediation SDK's loaded banner.
package com.xiaomi.ad.mediation.bannermimo;

public interface MMBannerAd {
    void show(AdBannerActionListener listener);

    interface AdBannerActionListener {
        void onAdClicked();

        void onAdDismissed();

        void onAdRenderFail(int code, String message);

        void onAdShow();
    }
}
