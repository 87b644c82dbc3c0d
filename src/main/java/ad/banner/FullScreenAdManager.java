/*
 * Manages full-screen interstitial ads from the mediation SDK and drives them from activity
 * lifecycle events. Create and pause events load an ad, application-create and resume events show
 * one, stop closes and destroys it, and destroy only discards it. Loaded ads are kept in the
 * shared `ads` map under the request id, so `showAd` and the destroy paths only find an ad after a
 * load succeeds. The request object receives each result as a callback: loaded, ready, shown,
 * clicked, rewarded, closed or error. The single `adShown` flag links a show's shown event to its
 * later close.
 */
package ad.banner;

import android.app.Activity;
import android.util.SparseArray;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMAdFullScreenInterstitial;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMFullScreenInterstitialAd;

import ad.manager.ActivityHost;
import ad.manager.AdManager2;
import ad.manager.AdRequest;
import app.config.loader.LogUtils;
import app.config.loader.UiThread;
import app.config3.AdManager;
import app.lifecycle.base.ActivityEventListener;
import app.config.splash.ConfigManager;
import app.util.text.codec.decoder.ByteStringDecoder;
import app.util.text.codec.decoder.StringDecoder;

public class FullScreenAdManager extends ActivityEventListener {

    /**
     * One flag shared by every request. It is reset before each show, set when the SDK reports the
     * ad shown, and read on close to decide whether to grant the reward.
     */
    public boolean adShown = false;
    /**
     * Holds loaded ads keyed by request id. Entries are added only by a successful load and
     * removed on close, render failure, stop or destroy.
     */
    public SparseArray<MMFullScreenInterstitialAd> ads = new SparseArray<>();

    @Override
    public void onPause(AdRequest adRequest) {
        // Pausing preloads an ad, so one can be ready to show at the next resume.
        loadAd(adRequest);
    }

    @Override
    public void onCreate(AdRequest adRequest) {
        loadAd(adRequest);
    }

    @Override
    public void onApplicationCreate(AdRequest adRequest) {
        // The callback host comes from the core manager for this request and supplies the activity
        // the ad is shown in.
        showAd(adRequest, ad.manager.sdk.core.AdManager.getInstance().getAdCallback(adRequest));
    }

    @Override
    public void onResume(AdRequest adRequest) {
        showAd(adRequest, ad.manager.sdk.core.AdManager.getInstance().getAdCallback(adRequest));
    }

    @Override
    public void onStop(AdRequest adRequest) {
        // Unlike `onDestroy`, this path also tells the request it closed and reports an event for
        // its key.
        destroyAd(adRequest);
    }

    @Override
    public void onDestroy(AdRequest adRequest) {
        // Discards the stored ad without notifying the request or reporting an event.
        removeAd(adRequest);
    }

    /**
     * Load ad from network asynchronously
     * @param adRequest ad request object
     */
    public void loadAd( final AdRequest adRequest ) {

        String msg = ByteStringDecoder.decode(new byte[]{}, 156) + adRequest.getId();
        LogUtils.logInfo(ByteStringDecoder.decode(new byte[]{}, 28), msg);

        // Prepare ad request
        Activity activity = AdManager.getManager().getTopActivity();
        // Without a top activity no SDK object is created; the request gets an error and nothing
        // is stored.
        if ( activity == null ) {
            LogUtils.logDebug(ByteStringDecoder.decode(new byte[]{}, 125), ByteStringDecoder.decode(new byte[]{}, 10));
            adRequest.reportError(
                    StringDecoder.decode(new byte[]{}, 243),
                    StringDecoder.decode(new byte[]{}, 3),
                    "",
                    ""
            );
            return;
        }

        // Configure SDK request
        MMAdConfig adConfig = new MMAdConfig();
        adConfig.supportDeeplink = true;
        // The current top activity is passed to the SDK along with the request config.
        adConfig.setInsertActivity(activity);

        // Configure layout: an orientation value of 0 means landscape
        boolean portrait = ( ConfigManager.getInstance().getScreenOrientation() != 0 );
        if ( portrait ) {
            adConfig.videoOrientation = MMAdConfig.Orientation.ORIENTATION_VERTICAL;
            adConfig.imageHeight = 1920;
            adConfig.imageWidth = 1080;
            adConfig.viewWidth = 1080;
            adConfig.viewHeight = 1920;
        } else {
            adConfig.videoOrientation = MMAdConfig.Orientation.ORIENTATION_HORIZONTAL;
            adConfig.imageHeight = 1080;
            adConfig.imageWidth = 1920;
            adConfig.viewWidth = 1920;
            adConfig.viewHeight = 1080;
        }

        // Request ad
        MMAdFullScreenInterstitial ad = new MMAdFullScreenInterstitial(AdManager.getManager().getApplication(), adRequest.getPlacementId());
        // The SDK object uses the application context and is initialized before `load` is called.
        ad.onCreate();
        ad.load(adConfig, new MMAdFullScreenInterstitial.FullScreenInterstitialAdListener() {

            @Override
            public void onFullScreenInterstitialAdLoadError(MMAdError error) {
                String msg = StringDecoder.decode(new byte[]{}, 73) +
                        error.errorCode +
                        ByteStringDecoder.decode(new byte[]{}, 153) +
                        error.toString() +
                        StringDecoder.decode(new byte[]{}, 181) +
                        error.errorMessage;
                LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 162), msg);
                // A failed load stores nothing, so a later `showAd` for this id finds no ad and
                // reports its own error.
                adRequest.reportError(
                        ByteStringDecoder.decode(new byte[]{}, 255),
                        "",
                        error.errorCode + "",
                        ByteStringDecoder.decode(new byte[]{}, 25) + error.externalErrorCode + StringDecoder.decode(new byte[]{}, 202) + error.errorMessage
                );
            }

            @Override
            public void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd ad) {
                String msg = StringDecoder.decode(new byte[]{}, 222) + adRequest.getId();
                LogUtils.logInfo(ByteStringDecoder.decode(new byte[]{}, 140), msg);
                // Stored under the request id so that `showAd`, `destroyAd` and `removeAd` can
                // find it. The request is then told it is loaded and then ready, in that order.
                ads.put( adRequest.getId(), ad );
                adRequest.onLoaded();
                adRequest.onReady();
            }

        });

    }

    /**
     * Destroy ad and release associated resources
     * @param adRequest ad request object
     */
    public void destroyAd( AdRequest adRequest ) {
        // A null request is ignored, so nothing is closed, destroyed or reported.
        if ( adRequest != null ) {
            adRequest.onClosed();
            // The reference is read before the entry is removed so the ad can still be destroyed
            // after removal.
            MMFullScreenInterstitialAd ad = ads.get(adRequest.getId());
            ads.remove(adRequest.getId());
            if ( ad != null ) ad.onDestroy();
            AdManager2.getManager().reportEvent(adRequest.getKey());
        }
    }

    public void removeAd(final AdRequest adRequest) {
        // Any exception is swallowed. For an id with no stored ad, `get` returns null and the
        // `onDestroy` call throws, so the call ends with no effect.
        try {
            final int id = adRequest.getId();
            MMFullScreenInterstitialAd ad = ads.get(id);
            ads.remove(id);
            ad.onDestroy();
        } catch (Exception e) {
            
        }
    }

    /**
     * Show ad to user
     * @param adRequest ad request object
     * @param activityHost activity host object
     */
    public void showAd(final AdRequest adRequest, final ActivityHost activityHost ) {

        String msg = ByteStringDecoder.decode(new byte[]{}, 152) + adRequest.getId();
        // Prepare ad request, get pre-loaded ad
        LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 99), msg);
        // The ad is looked up by request id; it is null unless a load for this id has succeeded
        // and not yet been removed.
        final MMFullScreenInterstitialAd ad = ads.get(adRequest.getId());

        // Make sure we have an activity from host
        if ( activityHost.getActivity() == null ) {
            LogUtils.logInfo(ByteStringDecoder.decode(new byte[]{}, 145), StringDecoder.decode(new byte[]{}, 93));
            adRequest.reportError(StringDecoder.decode(new byte[]{}, 51), ByteStringDecoder.decode(new byte[]{}, 45), "", "");
            return;
        }

        // Check if we have a loaded ad and an activity
        if ( ad != null && activityHost.getActivity() != null ) {

            // Set ad listener
            adShown = false;
            // A new listener replaces any earlier one on this ad for the current request.
            ad.setInteractionListener(new MMFullScreenInterstitialAd.FullScreenInterstitialAdInteractionListener() {

                @Override
                public void onAdShown(MMFullScreenInterstitialAd ad) {
                    String msg = ByteStringDecoder.decode(new byte[]{}, 170) + adRequest.getId();
                    LogUtils.logInfo(ByteStringDecoder.decode(new byte[]{}, 17), msg);
                    // Recording the shown event lets `onAdClosed` tell a completed showing apart
                    // from a close without one.
                    adShown = true;
                    adRequest.onShown();
                }

                @Override
                public void onAdClicked(MMFullScreenInterstitialAd ad ) {
                    LogUtils.logInfo(ByteStringDecoder.decode(new byte[]{}, 88), StringDecoder.decode(new byte[]{}, 72));
                    adRequest.onClicked();
                }

                @Override
                public void onAdRenderFail(MMFullScreenInterstitialAd ad, int errCode, String errMsg) {
                    String msg = ByteStringDecoder.decode(new byte[]{}, 105) + errCode +
                            ByteStringDecoder.decode(new byte[]{}, 100) + errMsg;
                    LogUtils.logInfo(ByteStringDecoder.decode(new byte[]{}, 88), msg);
                    adRequest.reportError(ByteStringDecoder.decode(new byte[]{}, 130), "", errCode + "", errMsg);
                    // Removing and destroying the ad here means a later `showAd` for this id finds
                    // nothing and reports an error instead of reusing a broken ad.
                    ads.remove( adRequest.getId() );
                    ad.onDestroy();
                }

                @Override
                public void onAdVideoSkipped(MMFullScreenInterstitialAd ad) {
                    LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 105), StringDecoder.decode(new byte[]{}, 236));
                }

                @Override
                public void onAdVideoComplete(MMFullScreenInterstitialAd ad) {
                    LogUtils.logInfo(ByteStringDecoder.decode(new byte[]{}, 50), StringDecoder.decode(new byte[]{}, 7));
                }

                @Override
                public void onAdClosed(MMFullScreenInterstitialAd ad) {
                    LogUtils.logInfo(ByteStringDecoder.decode(new byte[]{}, 106), ByteStringDecoder.decode(new byte[]{}, 193));
                    // The reward is granted only if the shown event arrived first. The request is
                    // then always told it closed.
                    if ( adShown ) adRequest.onRewarded();
                    adRequest.onClosed();
                    // Closing removes the entry, so each loaded ad can be shown at most once.
                    ads.remove( adRequest.getId() );
                    ad.onDestroy();
                }

            });

            // Show ad to user after delay
            UiThread.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ad.showAd(activityHost.getActivity());
                }
            }, 500L);

        } else {
            // Reached when no loaded ad exists for this request id.
            LogUtils.logInfo(ByteStringDecoder.decode(new byte[]{}, 119), ByteStringDecoder.decode(new byte[]{}, 181));
            adRequest.reportError(ByteStringDecoder.decode(new byte[]{}, 34), StringDecoder.decode(new byte[]{}, 213), "", "");
        }

    }

    /**
     * Returns true for any arguments, including none.
     */
    public boolean isSupported( String... args ) {
        // Always supported
        return true;
    }

}
