/*
 * Renders an HTML template ad into a host ViewGroup and relays what the user does inside it.
 * renderAd stores the ad, container and listener, then on the main thread replaces the container's
 * children with a new TemplateWebView loaded from the ad's H5 template. A null ad or empty
 * template goes to reportError instead. The web view reports close, click, privacy and permission
 * actions through the listener built by createViewCallback, which forwards them to the click
 * handler, the monitor tracker and the caller's listener. The callbacks and reporters read the
 * fields stored by the latest renderAd call, and destroy releases the click handler and empties
 * the container.
 */
package ad.template.view;

import app.template.web.TemplateWebView;

import ad.tracking.AdMonitorTracker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.miui.zeus.mimo.sdk.TemplateAd;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;
import com.miui.zeus.mimo.sdk.view.WebViewActivity;

import adsdk.core.base.impl.internal.state.ActivityHolder;
import adsdk.core.base.impl.internal.state.AdInfoCache;
import adsdk.core.internal.common.base.click.AdClickHandler;
import textcodec.core.base.impl.internal.StringDecoder;
import textcodec.core.base.impl.internal.TextDecoder;
import app.ads.util.AppContext;
import app.ads.util.ActivityUtils;
import app.ads.util.Logger;
import app.ads.util.ThreadUtils;
import app.analytics.AnalyticsTracker;

public class TemplateAdView {
    
    /**
     * The same tracker instance is handed to templateRenderer in the constructor, so both record
     * events through one tracker.
     */
    public AdMonitorTracker<BaseAdInfo> eventTracker;
    public TemplateWebView webView;
    public ViewGroup container;
    public BaseAdInfo adInfo;
    public TemplateAd.TemplateAdInteractionListener adListener;
    public AdClickHandler<BaseAdInfo> templateRenderer;
    
    /**
     * Set at the start of renderAd and passed to analytics by reportShow and reportError as the
     * render start time.
     */
    public long startTime;
    
    /**
     * The tracker is built first because the click handler takes it as a constructor argument.
     */
    public TemplateAdView() {
        Context context = AppContext.getContext();
        eventTracker = new AdMonitorTracker<>(context, StringDecoder.decode(new byte[]{}, 119));
        templateRenderer = new AdClickHandler<>(context, eventTracker);
    }
    
    /**
     * Sends the event with the currently stored adInfo, which is still null if renderAd has not
     * run yet.
     */
    public final void trackEvent(AdEvent event) {
        Logger.debugArgs(StringDecoder.decode(new byte[]{}, 29), new Object[]{});
        if (eventTracker != null) {
            eventTracker.trackEvent(event, adInfo);
        }
    }

    public void renderAd(BaseAdInfo adInfo, ViewGroup container, TemplateAd.TemplateAdInteractionListener adListener) {
        Logger.debug(StringDecoder.decode(new byte[]{}, 146), TextDecoder.decode(new byte[]{}, 170));
        // Taken before the work is posted to the main thread, so any wait for that thread is
        // counted in the reported timing.
        startTime = System.currentTimeMillis();
        this.container = container;
        this.adInfo = adInfo;
        if (adInfo != null) {
            // The launch activity is attached only when an ad is given; the null case is rejected
            // later on the main thread.
            this.adInfo.setLaunchActivity(ActivityHolder.getInstance().getLaunchActivity());
        }
        this.adListener = adListener;

        // View changes are posted to the main thread, so renderAd returns before the template is
        // loaded or any failure is reported.
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                try {
                    TemplateAdView.this.container.removeAllViews();
                    // The web view field is replaced before the checks below, so it is overwritten
                    // even when rendering is then rejected.
                    webView = new TemplateWebView(AppContext.getContext());
                    if (adInfo == null) {
                        Logger.error(StringDecoder.decode(new byte[]{}, 189), StringDecoder.decode(new byte[]{}, 54));
                        // A null ad and an empty template both end with ERROR_3008 through
                        // reportError.
                        reportError(MimoAdError.ERROR_3008);
                        return;
                    }

                    if (TextUtils.isEmpty(adInfo.getH5Template())) {
                        Logger.error(TextDecoder.decode(new byte[]{}, 216), TextDecoder.decode(new byte[]{}, 92));
                        reportError(MimoAdError.ERROR_3008);
                        return;
                    }

                    // The callback is attached before the HTML loads so that events raised by the
                    // template reach this object.
                    webView.setTemplateUIControllerAdListener(createViewCallback());
                    webView.loadHtml(adInfo.getH5Template());
                    TemplateAdView.this.container.addView(webView);
                    // Show is reported right after the view is added, once loading has started,
                    // not when the page finishes.
                    reportShow();
                } catch (Exception e) {
                    Logger.errorWithThrowable(StringDecoder.decode(new byte[]{}, 91), StringDecoder.decode(new byte[]{}, 253), e);
                    if (TemplateAdView.this.adListener != null) {
                        // Unexpected exceptions report ERROR_3001 straight to the listener,
                        // skipping the analytics event that reportError sends.
                        TemplateAdView.this.adListener.onAdRenderFailed(MimoAdError.ERROR_3001.ERROR_CODE, MimoAdError.ERROR_3001.ERROR_MSG);
                    }
                }
            }
        });

    }
    
    public final TemplateEventListener createViewCallback() {
        return new TemplateEventListener() {
            @Override
            public void onClose() {
                // Removal is posted to the main thread, but onAdDismissed below runs at once on
                // the calling thread, so the listener may run before the view is gone.
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        container.removeView(webView);
                        webView = null;
                        trackEvent(AdEvent.CLOSE);
                    }
                });
                if (adListener != null) {
                    adListener.onAdDismissed();
                }
            }

            @Override
            public void onClick(String clickArea) {
                // The click handler decides whether this area counts. Only accepted clicks are
                // tracked and passed to the listener, and rejected ones produce no event.
                ClickAreaType areaType = ClickAreaType.typeOf(clickArea);
                if (templateRenderer.shouldHandleClick(adInfo, areaType)) {
                    templateRenderer.onAdClick(adInfo, areaType);
                    trackEvent(AdEvent.CLICK);
                    if (adListener != null) {
                        adListener.onAdClick();
                    }
                }
            }
            
            @Override
            public void onPrivacy() {
                openLandingPage(adInfo.getAppPrivacy());
            }

            @Override
            public void onPermission() {
                openLandingPage(adInfo.getAppPermission());
            }
        };
    }
    
    /**
     * Returns quietly when the URL is empty, there is no container, or the container's activity is
     * missing or dead.
     */
    public final void openLandingPage(String url) {
        try {
            if (TextUtils.isEmpty(url) || container == null) {
                return;
            }
            Activity activity = ActivityUtils.getActivity(container);
            if (activity == null || ActivityUtils.isActivityDead(activity)) {
                return;
            }
            // The ad is cached under its id before the activity starts, and that id is put in the
            // intent below so the opened page can look the ad up.
            AdInfoCache.put(adInfo.getId(), adInfo);

            Intent intent = new Intent(activity, WebViewActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(TextDecoder.decode(new byte[]{}, 251), adInfo.getId());
            intent.putExtra(StringDecoder.decode(new byte[]{}, 19), url);
            intent.putExtra(StringDecoder.decode(new byte[]{}, 130), TextDecoder.decode(new byte[]{}, 58));
            activity.startActivity(intent);
            Logger.info(StringDecoder.decode(new byte[]{}, 136), StringDecoder.decode(new byte[]{}, 241));
        } catch (Exception e) {
            Logger.errorWithThrowable(StringDecoder.decode(new byte[]{}, 234), TextDecoder.decode(new byte[]{}, 58), e);
        }
    }
    
    /**
     * Runs in this order: monitor VIEW event, then analytics with startTime, then onAdShow.
     */
    public final void reportShow() {
        Logger.error(StringDecoder.decode(new byte[]{}, 59), TextDecoder.decode(new byte[]{}, 16));
        trackEvent(AdEvent.VIEW);
        AnalyticsTracker.trackAdEvent(adInfo.getUpId(), adInfo, TextDecoder.decode(new byte[]{}, 214),
                StringDecoder.decode(new byte[]{}, 209), startTime, "");
        if (adListener != null) {
            adListener.onAdShow();
        }
    }
    
    /**
     * Leaves the stored fields in place and only empties the container, so the object keeps its
     * last ad and listener after this call.
     */
    public void destroy() {
        Logger.debug(TextDecoder.decode(new byte[]{}, 173), StringDecoder.decode(new byte[]{}, 197));
        if (templateRenderer != null) {
            templateRenderer.release();
        }
        if (container != null) {
            container.removeAllViews();
        }
    }
    
    /**
     * The analytics event needs adInfo and is skipped when it is null, but the listener is still
     * told about the failure.
     */
    public final void reportError(MimoAdError error) {
        String errorMsg = TextDecoder.decode(new byte[]{}, 0) + error.ERROR_CODE
                + StringDecoder.decode(new byte[]{}, 241) + error.ERROR_MSG;
        Logger.error(TextDecoder.decode(new byte[]{}, 114), errorMsg);
        if (adInfo != null) {
            AnalyticsTracker.trackAdEvent(adInfo.getUpId(), adInfo, TextDecoder.decode(new byte[]{}, 228),
                    StringDecoder.decode(new byte[]{}, 144), startTime, StringDecoder.decode(new byte[]{}, 95));
        }
        if (adListener != null) {
            adListener.onAdRenderFailed(error.ERROR_CODE, error.ERROR_MSG);
        }
    }
    
    // Callbacks raised by the template web view.
    public interface TemplateEventListener {
        void onClose();
        /**
         * The area string comes from the template and is turned into a ClickAreaType by the
         * implementation in createViewCallback.
         */
        void onClick(String clickArea);
        void onPrivacy();
        void onPermission();
    }

}
