// Stand-in for the Xiaomi mediation SDK's splash ad: no ad source here, so every load answers no fill.
package com.xiaomi.ad.mediation.splashad;

import android.app.Activity;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

public class MMAdSplash {
    public MMAdSplash(Activity activity, String adUnitId) {
    }

    public void load(MMAdConfig config, final SplashAdInteractionListener listener) {
        MMAdError.noFill(new MMAdError.Callback() {
            @Override
            public void onError(MMAdError error) {
                listener.onError(error);
            }
        });
    }

    public interface SplashAdInteractionListener {
        void onError(MMAdError error);

        void onAdDismissed();

        void onAdShow();

        void onAdSkip();

        void onAdClicked();
    }
}
