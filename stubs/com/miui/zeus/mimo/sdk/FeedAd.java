// Stand-in for the MiMo ad SDK's public feed ad: the project's feed loader (app.ad.feed.FeedAdLoader) does its work.
package com.miui.zeus.mimo.sdk;

public class FeedAd extends app.ad.feed.FeedAdLoader {
    public interface FeedLoadListener {
        void onAdRequestSuccess();

        void onAdResourceCached();

        void onAdLoadFailed(int errorCode, String errorMsg);
    }

    public interface FeedInteractionListener {
        void onRenderFail(int errorCode, String errorMsg);

        void onVideoStart();

        void onVideoPause();

        void onVideoResume();

        void onAdClick();

        void onAdClosed();

        void onAdShow();
    }
}
