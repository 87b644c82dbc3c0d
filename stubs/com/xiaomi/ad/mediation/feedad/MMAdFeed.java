// Stand-in for the Xiaomi mediation SDK's feed ad loader: no ad source here, so every load answers no fill.
package com.xiaomi.ad.mediation.feedad;

import android.app.Activity;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

import java.util.List;

public class MMAdFeed {
    public MMAdFeed(Activity activity, String adUnitId) {
    }

    public void load(MMAdConfig config, final FeedAdListener listener) {
        MMAdError.noFill(new MMAdError.Callback() {
            @Override
            public void onError(MMAdError error) {
                listener.onFeedAdLoadError(error);
            }
        });
    }

    public interface FeedAdListener {
        void onFeedAdLoadError(MMAdError error);

        void onFeedAdLoaded(List<MMFeedAd> ads);
    }
}
