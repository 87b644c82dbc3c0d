// Stand-in for the MiMo ad SDK's public reward video ad: the project's loader (app.reward.ad.RewardAdLoader) does its work.
package com.miui.zeus.mimo.sdk;

public class RewardVideoAd extends app.reward.ad.RewardAdLoader {
    public interface RewardVideoLoadListener {
        void onAdRequestSuccess();

        void onAdLoadSuccess();

        void onAdLoadFailed(int errorCode, String errorMsg);
    }

    public interface RewardVideoInteractionListener {
    }
}
