/*
 * Shows a full-screen splash ad through the mediation SDK's MMAdSplash and reports its lifecycle
 * either to an AdRequest callback or, when no callback is set, as static AdRequest.track events.
 * loadAd, bind, onPause and trackEvent all lead to showAd. showAd picks a host activity, builds a
 * FrameLayout container, attaches it and starts the load with a listener. The callback, adUnitId
 * and container fields are shared state. showAd or loadAd overwrite them and release reads them;
 * release ends the error, dismiss, skip and missing-activity paths. loadAd sets callback before
 * showAd runs, because the listener reads it later.
 */
package ad.banner;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.splashad.MMAdSplash;

import app.common.text.codec.strings.AltStringDecoder;
import app.common.text.codec.strings.StringDecoder;
import ad.manager.ActivityHost;
import ad.manager.sdk.core.AdManager;
import ad.manager.AdManager2;
import ad.manager.AdRequest;
import app.config.loader.LogUtils;
import app.ui.toast.AdViewRegistry;

import app.lifecycle.base.ActivityTask;
import app.config.splash.ConfigManager;

public class SplashAd2 extends ActivityTask {
    public String adUnitId;
    public AdRequest callback;
    public FrameLayout container;
    public View contentView;
    /**
     * Created on the first getInstance call and then reused, so every caller shares one callback,
     * adUnitId and container.
     */
    public static SplashAd2 instance = null;
    public String tagPrefix = StringDecoder.decode(new byte[0], 47);

    /**
     * This and the other static access methods just read a field of the given object or call
     * release on it.
     */
    public static AdRequest accessCallback(SplashAd2 splashAd) {
        return splashAd.callback;
    }

    public static void accessRelease(SplashAd2 splashAd) {
        splashAd.release();
    }

    public static String accessTagPrefix(SplashAd2 splashAd) {
        return splashAd.tagPrefix;
    }

    public static SplashAd2 getInstance() {
        if (instance == null) {
            instance = new SplashAd2();
        }
        return instance;
    }

    public static String accessAdUnitId(SplashAd2 splashAd) {
        return splashAd.adUnitId;
    }

    public void loadAd(AdRequest adRequest, ActivityHost activityHost) {
        this.callback = adRequest;
        showAd(adRequest.getPlacementId(), activityHost);
    }

    /**
     * With no host, showAd falls back to the tracked top activity and attaches the container to a
     * shared view layout instead.
     */
    public void loadAd(AdRequest adRequest) {
        this.callback = adRequest;
        showAd(adRequest.getPlacementId(), null);
    }

    @Override
    public void bind(AdRequest adRequest, ActivityHost activityHost) {
        loadAd(adRequest, activityHost);
    }

    @Override
    public void onPause(AdRequest adRequest) {
        loadAd(adRequest);
    }

    @Override
    public void flush() {
        release();
    }

    /**
     * Only adKey is used. The callback is not reset here, so whatever an earlier loadAd stored
     * still receives the events.
     */
    @Override
    public void trackEvent(String adKey, String sourceId, String adPlatform, String appInfo) {
        showAd(adKey, null);
    }

    public void onAdReady(AdRequest adRequest) {
    }

    /**
     * With a callback, an event is reported under the request's id before onClosed; otherwise a
     * CLOSE event is tracked for adUnitId. The container is detached in both cases. callback is
     * not cleared, so a later release reports to the same request again.
     */
    public final void release() {
        if (this.callback != null) {
            AdManager2.getManager().reportEvent(this.callback.getId());
            this.callback.onClosed();
        } else {
            AdRequest.track(StringDecoder.decode(new byte[0], 237), AdRequest.AdSessionEvent.CLOSE, this.adUnitId);
        }
        AdViewRegistry.removeFromParent(this.container);
    }

    public final void showAd(String unitId, ActivityHost activityHost) {
        Activity topActivity;
        // Without a host the splash is shown on the currently tracked top activity.
        if (activityHost != null) {
            topActivity = activityHost.getActivity();
        } else {
            topActivity = app.config3.AdManager.getManager().getTopActivity();
        }
        // This path runs before adUnitId is assigned, so an ERROR or CLOSE event tracked here
        // carries the previous unit id, or null on first use.
        if (topActivity == null) {
            if (this.callback != null) {
                this.callback.reportError(AltStringDecoder.decode(new byte[0], 51), AltStringDecoder.decode(new byte[0], 231), "", "");
            } else {
                AdRequest.track(StringDecoder.decode(new byte[0], 22), AdRequest.AdSessionEvent.ERROR, this.adUnitId);
            }
            release();
            return;
        }
        this.adUnitId = unitId;
        LogUtils.d(StringDecoder.decode(new byte[0], 235), this.tagPrefix + StringDecoder.decode(new byte[0], 121) + this.adUnitId);
        MMAdSplash splash = new MMAdSplash(topActivity, this.adUnitId);
        MMAdConfig config = new MMAdConfig();
        // Requests a 1080 by 1920 portrait image, and 6000 ms gives the SDK six seconds before the
        // splash times out.
        config.imageHeight = 1920;
        config.imageWidth = 1080;
        config.supportDeeplink = true;
        config.splashAdTimeOut = 6000;
        config.setSplashActivity(topActivity);
        // A new container is made on each call and replaces the field, so release only detaches
        // the most recent one.
        FrameLayout frameLayout = new FrameLayout(topActivity);
        this.container = frameLayout;
        // Any attachment failure is printed and swallowed. setSplashContainer and sloganColor are
        // then skipped, yet load still runs with that config.
        try {
            if (activityHost != null) {
                activityHost.notifyViewAction(frameLayout, AltStringDecoder.decode(new byte[0], 48));
            } else {
                // The optional content view fills the container (-1 is MATCH_PARENT), and the
                // container is then added at full size to a layout obtained from AdManager.
                this.contentView = ConfigManager.getInstance().createView(app.config3.AdManager.getManager().getCurrentActivity(), false);
                if (this.contentView != null) {
                    this.container.addView(this.contentView, new FrameLayout.LayoutParams(-1, -1));
                }
                AdManager.getInstance().getViewLayout(StringDecoder.decode(new byte[0], 198)).addView(this.container, new ViewGroup.LayoutParams(-1, -1));
            }
            config.setSplashContainer(this.container);
            // As a color int, -1 is 0xFFFFFFFF, which is opaque white.
            config.sloganColor = -1;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        LogUtils.i(StringDecoder.decode(new byte[0], 183), this.tagPrefix + AltStringDecoder.decode(new byte[0], 54));
        // onError reports and then releases, dismiss and skip only release, and show and click
        // only report while leaving the container in place.
        splash.load(config, new MMAdSplash.SplashAdInteractionListener() {
            @Override
            public void onError(MMAdError error) {
                LogUtils.i(StringDecoder.decode(new byte[0], 240), SplashAd2.this.tagPrefix + StringDecoder.decode(new byte[0], 211) + error.errorCode + StringDecoder.decode(new byte[0], 4) + error.externalErrorCode + AltStringDecoder.decode(new byte[0], 49) + error.errorMessage);
                if (SplashAd2.this.callback != null) {
                    SplashAd2.this.callback.reportError(AltStringDecoder.decode(new byte[0], 241), "", String.valueOf(error.errorCode), AltStringDecoder.decode(new byte[0], 160) + error.externalErrorCode + AltStringDecoder.decode(new byte[0], 194) + error.errorMessage);
                } else {
                    AdRequest.track(AltStringDecoder.decode(new byte[0], 51), AdRequest.AdSessionEvent.ERROR, SplashAd2.this.adUnitId);
                }
                SplashAd2.this.release();
            }

            @Override
            public void onAdDismissed() {
                LogUtils.i(AltStringDecoder.decode(new byte[0], 113), SplashAd2.this.tagPrefix + AltStringDecoder.decode(new byte[0], 153));
                // release() reports the close
                SplashAd2.this.release();
            }

            @Override
            public void onAdShow() {
                LogUtils.i(StringDecoder.decode(new byte[0], 66), SplashAd2.this.tagPrefix + AltStringDecoder.decode(new byte[0], 35));
                // With a callback, onShown is called and the shown flag is set; without one, both
                // SHOW and IMPRESSION events are tracked for adUnitId.
                if (SplashAd2.this.callback != null) {
                    SplashAd2.this.callback.onShown();
                    SplashAd2.this.callback.setAdShown(true);
                } else {
                    AdRequest.track(StringDecoder.decode(new byte[0], 229), AdRequest.AdSessionEvent.SHOW, SplashAd2.this.adUnitId);
                    AdRequest.track(StringDecoder.decode(new byte[0], 132), AdRequest.AdSessionEvent.IMPRESSION, SplashAd2.this.adUnitId);
                }
            }

            @Override
            public void onAdSkip() {
                LogUtils.i(AltStringDecoder.decode(new byte[0], 125), SplashAd2.this.tagPrefix + StringDecoder.decode(new byte[0], 153));
                // release() reports the close
                SplashAd2.this.release();
            }

            @Override
            public void onAdClicked() {
                LogUtils.i(AltStringDecoder.decode(new byte[0], 235), SplashAd2.this.tagPrefix + AltStringDecoder.decode(new byte[0], 92));
                // A click does not remove the container; that waits for a dismiss, skip or error
                // callback.
                if (SplashAd2.this.callback != null) {
                    SplashAd2.this.callback.onClicked();
                } else {
                    AdRequest.track(StringDecoder.decode(new byte[0], 20), AdRequest.AdSessionEvent.CLICK, SplashAd2.this.adUnitId);
                }
            }
        });
    }
}
