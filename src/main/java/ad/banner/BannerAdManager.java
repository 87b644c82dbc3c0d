/*
 * Loads and shows mediation-SDK banner ads for ad requests, keeping each request's banner,
 * container and parked request in three SparseArrays keyed by the request id. bind posts
 * loadBanner to the UI thread after loadDelay. loadBanner builds a bottom-anchored container,
 * sizes the ad from bannerWidth and starts the load. When the load succeeds and the request is
 * still loading, the first ad is shown, and its callbacks report click, show, dismiss and render
 * failure back to the request. onStop and onDestroy tear the arrays down, and bannerWidth is set
 * only by refreshWidth.
 */
package ad.banner;

import android.app.Activity;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.bannermimo.MMAdBanner;
import com.xiaomi.ad.mediation.bannermimo.MMBannerAd;

import ad.manager.ActivityHost;
import ad.manager.AdRequest;
import app.lifecycle.base.ActivityStateListener;
import app.config.loader.DeviceUtils;
import app.config.loader.LogUtils;
import app.config.loader.ScreenSize;
import app.config.loader.UiThread;
import app.config3.AdManager;
import app.ui.toast.AdViewRegistry;
import app.ui.toast.DensityUtil;
import app.util.strings.PrimaryStringDecoder;
import app.util.strings.SecondaryStringDecoder;

import java.util.List;

public class BannerAdManager extends ActivityStateListener {
    /**
     * Width in pixels, set by refreshWidth to the shorter screen side and converted to dp in
     * loadBanner; it stays 0 until refreshWidth runs.
     */
    public int bannerWidth;
    /**
     * SDK banner per request id, stored once its load has been started; removed by removeBanner,
     * addRequest and clearBanners.
     */
    public SparseArray<MMAdBanner> banners = new SparseArray<>();
    /**
     * Container view per request id, detached from its parent whenever its entry is removed.
     */
    public SparseArray<FrameLayout> layouts = new SparseArray<>();
    /**
     * Requests parked by onStop through addRequest; the whole array is emptied on every onAdShow.
     */
    public SparseArray<AdRequest> requests = new SparseArray<>();

    /**
     * Milliseconds passed to UiThread.postDelayed before each load.
     */
    public int loadDelay = 0;


    /**
     * Loading is always posted rather than run inline, so it starts on the UI thread after
     * loadDelay.
     */
    @Override
    public void bind(AdRequest request, ActivityHost host) {
        postLoadBanner(request, host);
    }

    /**
     * Clears every banner and container, not just this request's, then parks the request and marks
     * it closed.
     */
    @Override
    public void onStop(AdRequest request) {
        addRequest(request);
    }

    @Override
    public void onDestroy(AdRequest request) {
        removeBanner(request);
    }

    /**
     * Drops the banner, detaches and drops the container, and forgets the parked request for this
     * id. A null request throws at getId, which is caught, so nothing changes.
     */
    public void removeBanner(AdRequest request) {
        try {
            int i = request.getId();
            banners.remove(i);
            FrameLayout frameLayout = layouts.get(i);
            if (frameLayout != null){
                AdViewRegistry.removeFromParent(frameLayout);
                layouts.remove(i);
            }
            requests.remove(i);
        }catch (Exception e) {

        }
    }

    /**
     * clearBanners runs even for a null request. A non-null request is then stored under its id,
     * replacing any earlier one with that id, and marked closed.
     */
    public void addRequest(AdRequest request){
        clearBanners();
        if (request != null) {
            MMAdBanner oldbanner = banners.get(request.getId());
            if (oldbanner != null) {
                banners.remove(request.getId());
            }
            requests.put(request.getId(), request);
            request.onClosed();
        }
    }

    /**
     * Without an activity the request gets an error report and nothing is created or stored.
     */
    public void loadBanner(final AdRequest request, ActivityHost contextWarp) {
        Activity activity = contextWarp.getActivity();
        if (activity == null){
            LogUtils.logDebug(SecondaryStringDecoder.decode(new byte[]{}, 177), PrimaryStringDecoder.decode(new byte[]{}, 157));

            request.reportError(PrimaryStringDecoder.decode(new byte[]{}, 86),
                    SecondaryStringDecoder.decode(new byte[]{}, 33), "", "");
            return;
        }
        LogUtils.logInfo(PrimaryStringDecoder.decode(new byte[]{}, 81), PrimaryStringDecoder.decode(new byte[]{}, 249));
        MMAdConfig adConfig = new MMAdConfig();
        // The container spans the parent width, wraps its height and sits at the bottom centre;
        // the host gets it through notifyViewAction before the ad loads.
        final FrameLayout frameLayout = new FrameLayout(activity);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER;
        frameLayout.setLayoutParams(layoutParams);
        contextWarp.notifyViewAction(frameLayout, SecondaryStringDecoder.decode(new byte[]{}, 228));

        adConfig.supportDeeplink = true;
        adConfig.imageWidth = 640;
        adConfig.imageHeight = 100;
        // Example: a viewWidth of 360 dp gives viewHeight 360 * 54 / 360 = 54.
        adConfig.viewWidth = DensityUtil.pxToDp(activity, bannerWidth);
        // Banner keeps a 360:54 aspect ratio
        adConfig.viewHeight = adConfig.viewWidth * 54 / 360;
        adConfig.setBannerContainer(frameLayout);
        adConfig.setBannerActivity(activity);

        // The SDK banner is created for the request's placement id, and onCreate is called on it
        // before load.
        MMAdBanner mAdBanner = new MMAdBanner(activity, request.getPlacementId());

        mAdBanner.onCreate();

        mAdBanner.load(adConfig, new MMAdBanner.BannerAdListener() {
            @Override
            public void onBannerAdLoadError(MMAdError mmAdError) {
                LogUtils.logDebug(SecondaryStringDecoder.decode(new byte[]{}, 16), PrimaryStringDecoder.decode(new byte[]{}, 237) + mmAdError.errorCode+
                        PrimaryStringDecoder.decode(new byte[]{}, 232) + mmAdError.externalErrorCode + PrimaryStringDecoder.decode(new byte[]{}, 5) +
                        mmAdError.errorMessage);

                // The SDK error code goes in the third field, and the external code and message go
                // in the fourth.
                request.reportError(PrimaryStringDecoder.decode(new byte[]{}, 131), "", "" + mmAdError.errorCode,
                        SecondaryStringDecoder.decode(new byte[]{}, 253) + mmAdError.externalErrorCode + PrimaryStringDecoder.decode(new byte[]{}, 18) +
                                mmAdError.errorMessage);

            }

            @Override
            public void onBannerAdLoaded(List<MMBannerAd> list) {
                // Only a request still in STATE_LOADING gets an ad shown, and then only the first
                // ad in the list. A null or empty list, or a request in any other state, is
                // reported as an error instead.
                request.onLoaded();
                if (request.getState() == AdRequest.STATE_LOADING){
                    if (list != null && list.size() > 0) {
                        LogUtils.logInfo(PrimaryStringDecoder.decode(new byte[]{}, 63), SecondaryStringDecoder.decode(new byte[]{}, 195));
                        showAdFor(request, list.get(0));
                    }else {
                        LogUtils.logDebug(PrimaryStringDecoder.decode(new byte[]{}, 191), PrimaryStringDecoder.decode(new byte[]{}, 181));
                        request.reportError(SecondaryStringDecoder.decode(new byte[]{}, 85),
                                PrimaryStringDecoder.decode(new byte[]{}, 107), "", "");
                    }
                }else {// Request is no longer waiting for a result
                    request.reportError(PrimaryStringDecoder.decode(new byte[]{}, 35),
                            SecondaryStringDecoder.decode(new byte[]{}, 132), "", "");
                }
            }
        });

        // Both entries are stored after load() returns and replace any earlier ones under the same
        // id.
        banners.put(request.getId(), mAdBanner);
        layouts.put(request.getId(), frameLayout);
    }

    /**
     * Wraps loadBanner in a Runnable so the load runs on the UI thread after loadDelay
     * milliseconds.
     */
    public void postLoadBanner(final AdRequest request, final ActivityHost contextWarp) {
        LogUtils.logInfo(SecondaryStringDecoder.decode(new byte[]{}, 33), SecondaryStringDecoder.decode(new byte[]{}, 18));
        Runnable loopRunnable = new Runnable() {
            @Override
            public void run() {
                loadBanner(request, contextWarp);
            }
        };

        UiThread.postDelayed(loopRunnable, loadDelay);
    }

    /**
     * Only marks the request closed; its banner, container and parked entries stay in place.
     */
    public void finishRequest(AdRequest request){
        request.onClosed();
    }

    /**
     * The requests array is left untouched, and a container is removed only if its id also has a
     * banner.
     */
    public void clearBanners(){
        // Iterate from the end so removals do not shift the remaining entries
        for (int i = banners.size() - 1; i >= 0; i--){
            int key = banners.keyAt(i);
            banners.remove(key);

            FrameLayout frameLayout = layouts.get(key);
            if (frameLayout != null){
                AdViewRegistry.removeFromParent(frameLayout);
                layouts.remove(key);
            }
        }
    }

    /**
     * Shows one loaded ad and forwards its callbacks to the request.
     */
    public final void showAdFor(final AdRequest request, MMBannerAd ad) {
        ad.show(new MMBannerAd.AdBannerActionListener() {
            @Override
            public void onAdClicked() {
                LogUtils.logInfo(PrimaryStringDecoder.decode(new byte[]{}, 105), PrimaryStringDecoder.decode(new byte[]{}, 211));
                request.onClicked();
            }

            @Override
            public void onAdDismissed() {
                LogUtils.logInfo(SecondaryStringDecoder.decode(new byte[]{}, 101), PrimaryStringDecoder.decode(new byte[]{}, 116));
                request.onClosed();
            }

            @Override
            public void onAdRenderFail(int i, String s) {
                LogUtils.logDebug(PrimaryStringDecoder.decode(new byte[]{}, 146), SecondaryStringDecoder.decode(new byte[]{}, 122));
                request.reportError(PrimaryStringDecoder.decode(new byte[]{}, 164), "", "" + i, s);
                // A render failure is reported with the SDK code and message, and then the request
                // is closed.
                request.onClosed();
            }

            @Override
            public void onAdShow() {
                // Example: onStop parked id 5 and the ad for id 5 now shows. addRequest then
                // clears every banner, including this one, and closes the parked request.
                // Afterwards all parked requests are dropped.
                request.onShown();
                // Re-register pending requests that share this request's id
                for (int i = 0; i < requests.size(); i++) {
                    int key = requests.keyAt(i);
                    AdRequest req = requests.get(key);
                    if (req.getId() == request.getId()) {
                        String log = SecondaryStringDecoder.decode(new byte[]{}, 121) + key;
                       LogUtils.logInfo(PrimaryStringDecoder.decode(new byte[]{}, 49), log);
                        addRequest(req);
                    }
                }
                // Parked requests with other ids are discarded here too, without being closed.
                requests.clear();
                request.setAdShown(true);
            }
        });
    }


    //宽度
    public boolean refreshWidth(String... tags) {
        // Takes the shorter screen side so the width is the same in either orientation, e.g. 2400
        // by 1080 gives 1080. The method returns true in every case.
        ScreenSize windowSize = DeviceUtils.getScreenSize(AdManager.getManager().getApplication());
        bannerWidth = windowSize.getWidth();
        int screenHeight = windowSize.getHeight();
        if (bannerWidth > screenHeight) {
            bannerWidth = screenHeight;
        }

        return true;
    }
}
