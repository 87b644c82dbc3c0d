/*
 * Ties one native ad's view to event reporting and click handling. The loader sets the ad info,
 * then bindView stores the view and listener, attaches a click listener and posts an exposure
 * check to the main thread. When that check fires, it records the launch activity on the ad info,
 * tracks a VIEW event and calls the listener's onAdShow. Clicks track a CLICK event, pass the ad
 * info to the click handler and call onAdClick. Both events read adInfo when they fire, so
 * setAdInfo should come before them.
 */
package app.nativead;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.miui.zeus.mimo.sdk.NativeAd;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;

import adsdk.core.internal.common.base.click.AdClickHandler;
import adsdk.core.base.impl.internal.state.ActivityHolder;
import app.ads.overlay.ExposureChecker;
import ad.tracking.AdMonitorTracker;
import app.ads.util.Logger;
import app.ads.util.AppContext;
import secure.strings.codec.internal.decode.StringDecoder2;

public class NativeAdController {
    public ExposureChecker exposureChecker;
    public NativeAd.NativeAdInteractionListener interactionListener;
    public View adView;
    public BaseAdInfo adInfo;
    public Handler mainHandler;
    public AdMonitorTracker<BaseAdInfo> eventReporter;
    public AdClickHandler<BaseAdInfo> adManager;

    public NativeAdController() {
        Context context = AppContext.getContext();
        // The click handler built next is given this same reporter, so click and exposure events
        // go through one tracker.
        eventReporter = new AdMonitorTracker<BaseAdInfo>(context, StringDecoder2.decode(new byte[] {}, 67));
        adManager = new AdClickHandler<BaseAdInfo>(context, eventReporter);
        // Bound to the main looper, so the exposure checker and its callback run on the main
        // thread.
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public void bindView(View view, NativeAd.NativeAdInteractionListener interactionListener) {
        adView = view;
        this.interactionListener = interactionListener;
        bindClickListener();
        exposureChecker = new ExposureChecker(mainHandler, adView, new ExposureChecker.OnAdShowListener() {
            @Override
            public void onAdShow() {
                if (adInfo != null) {
                    // The launch activity is set before reportViewExposure, so it is already on
                    // adInfo when the VIEW event is tracked with it.
                    adInfo.setLaunchActivity(ActivityHolder.getInstance().getLaunchActivity());
                }
                reportViewExposure();
            }
        });
        mainHandler.removeCallbacks(exposureChecker);
        // release removes the checker by this same reference, so a check still queued is dropped
        // on teardown.
        mainHandler.post(exposureChecker);
    }

    public final void trackEvent(AdEvent event) {
        Logger.debugArgs(StringDecoder2.decode(new byte[]{}, 193), new Object[]{});
        // The event goes out with whatever adInfo is current at that moment, which is null if
        // setAdInfo was never called.
        eventReporter.trackEvent(event, adInfo);
    }

    public void release() {
        if (adManager != null) {
            adManager.release();
        }
        // exposureChecker is assigned only in bindView, so this guard covers release being called
        // before any view was bound.
        if (exposureChecker != null) {
            mainHandler.removeCallbacks(exposureChecker);
        }
    }

    public final void reportViewExposure() {
        trackEvent(AdEvent.VIEW);
        if (interactionListener != null) {
            interactionListener.onAdShow();
        }
    }

    public final void bindClickListener() {
        if (adView == null) {
            return;
        }
        adView.requestFocus();
        adView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Order on each click: the event is tracked first, then the click handler runs,
                // then the listener is told.
                trackEvent(AdEvent.CLICK);
                adManager.handleClick(adInfo);
                if (interactionListener != null) {
                    interactionListener.onAdClick();
                }
            }
        });
    }

    public void setAdInfo(BaseAdInfo adInfo) {
        this.adInfo = adInfo;
    }
}
