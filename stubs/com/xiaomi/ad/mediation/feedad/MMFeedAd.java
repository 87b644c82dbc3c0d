// Stand-in for the Xiaomi mediation SDK's loaded feed ad.
package com.xiaomi.ad.mediation.feedad;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.MMAdImage;

import java.util.List;

/**
 * Declares a loaded feed ad's assets, its view registration with click and creative views, and
 * interaction and video listeners.
 */
public interface MMFeedAd {
    Bitmap getAdLogo();

    String getTitle();

    String getBrand();

    String getDescription();

    MMAdImage getIcon();

    List<MMAdImage> getImageList();

    View getVideoView(Activity activity);

    void destroy();

    void registerView(Activity activity, ViewGroup container, ViewGroup customContainer, List<View> clickViews,
                      List<View> creativeViews, FrameLayout.LayoutParams params,
                      FeedAdInteractionListener listener, FeedAdVideoListener videoListener);

    interface FeedAdInteractionListener {
        void onAdShown(MMFeedAd ad);

        void onAdClicked(MMFeedAd ad);

        void onAdError(MMFeedAd ad, MMAdError error);
    }

    interface FeedAdVideoListener {
        void onVideoLoaded(int count);

        void onVideoStart();

        void onVideoPause();

        void onVideoResume();

        void onVideoCompleted();

        void onVideoError(MMAdError error);

        void onProgressUpdate(long current, long duration);
    }
}
