// Stand-in for the Xiaomi mediation SDK's reward video loader: no ad source here, so every load answers no fill.
package com.xiaomi.ad.mediation.rewardvideoad;

import android.app.Application;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

public class MMAdRewardVideo {
    public MMAdRewardVideo(Application application, String adUnitId) {
    }

    public void load(MMAdConfig config, final RewardVideoAdListener listener) {
        MMAdError.noFill(new MMAdError.Callback() {
            @Override
            public void onError(MMAdError error) {
                listener.onRewardVideoAdLoadError(error);
            }
        });
    }

    public interface RewardVideoAdListener {
        void onRewardVideoAdLoadError(MMAdError error);

        void onRewardVideoAdLoaded(MMRewardVideoAd ad);
    }
}
