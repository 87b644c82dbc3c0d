/*
 * Builds, shows and tears down overlay ad views for native ads. dispatchNativeAd asks AdManager
 * for a platform AdController and picks a view class from the request's view type. For one view
 * type it defers to getMsgViewByOpentype, which chooses by ad type and style id. The view then
 * goes to show, which registers it under the request id and sets a close listener that removes
 * both the view entry and the controller entry. Two SparseArrays keyed by ad id are the shared
 * state, and only ids of zero or more are ever put into them. The splash view is held in its own
 * field and replaced on each showNatSplash call.
 */
package app.nativead.manager;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import app.common.text.codec.strings.ByteStringDecoder;
import app.common.text.codec.strings.StringDecoder;
import ui.overlay.AdController;
import ui.overlay.banner.BaseOverlayView;
import ui.overlay.banner.CloseListener;
import ui.overlay.banner.OverlayView;
import ads.nativead.template.AdPopupView;
import ads.nativead.template.BannerPopupView;
import app.sdk.ads.nativead.view.NativeAdCardView;
import ads.nativead.template.NativeAdDefaultView;
import ads.nativead.template.NativeAdGridView;
import ads.nativead.template.NativeAdItemView;
import ads.nativead.template.NativeAdVideoView;
import ads.nativead.template.NativeBannerView;
import ads.nativead.template.NativeGifView;
import ads.nativead.template.SplashAdView;
import ad.manager.ActivityHost;
import ad.manager.sdk.core.AdManager;
import ad.manager.AdRequest;
import app.config.loader.LogUtils;

public class NativeAdManager {

    public String TAG = ByteStringDecoder.decode(new byte[]{}, 75);
    /**
     * Controllers keyed by ad id. putNativeData keeps the first controller stored for an id, so a
     * later put with the same id is ignored until removeNativeData clears it.
     */
    private SparseArray<AdController> nativeDataArray = new SparseArray<>();
    /**
     * Views keyed by ad id, filled by show and emptied by the close listener or
     * removeBaseNativeView.
     */
    private SparseArray<OverlayView> nativeViewArray = new SparseArray<>();
    /**
     * The current splash view. showNatSplash releases the previous one before replacing it, and
     * the close listener clears this field only when the request id is -1.
     */
    private SplashAdView nativeSplashView;

    /**
     * Returns null when the ad type matches none of the four compared values, and dispatchNativeAd
     * treats that null as a failure.
     */
    private OverlayView getMsgViewByOpentype(Context context, final AdRequest ad, AdController adHelperCallBack) {
        BaseOverlayView baseNativeView = null;
        String adType = ad.getType();
        int styleId = ad.getStyleId();
        if (adType.equals(ByteStringDecoder.decode(new byte[]{}, 53))) {
            // Style ids 16, 17 and 18 give the grid layout; any other id gives the popup layout.
            switch (styleId) {
                case 16:
                case 17:
                case 18:
                    baseNativeView = new NativeAdGridView(context, adHelperCallBack);
                    break;
                default:
                    baseNativeView = new AdPopupView(context, adHelperCallBack);
                    break;
            }
        } else if (adType.equals(StringDecoder.decode(new byte[]{}, 104))) {
            baseNativeView = new NativeAdItemView(context, adHelperCallBack);
        } else if (adType.equals(ByteStringDecoder.decode(new byte[]{}, 30))) {
            baseNativeView = new NativeAdCardView(context, adHelperCallBack);
        } else if (adType.equals(StringDecoder.decode(new byte[]{}, 176))) {
            // Example: style 5 gives the video view, 6, 7 or 8 give the GIF view, and 4 or 9 fall
            // through to the default view.
            if (styleId == 5) {
                baseNativeView = new NativeAdVideoView(context, adHelperCallBack);
            } else if (styleId > 5 && styleId < 9) {
                baseNativeView = new NativeGifView(context, adHelperCallBack);
            } else {
                baseNativeView = new NativeAdDefaultView(context, adHelperCallBack);
            }
        }
        return baseNativeView;
    }

    /**
     * The view is registered before it is shown, so lookups by id such as closeNativeAdById and
     * eventCallBack can find it while it is on screen.
     */
    private void show(AdRequest ad, ActivityHost activityHost, OverlayView nativeView) {
        nativeView.setCloseListener(new CloseListener() {
            @Override
            public void onClose() {
                // Removing both entries lets putNativeData store a controller for this id again
                // later.
                if (ad.getId() != -1) {
                    removeBaseNativeView(ad.getId());
                    removeNativeData(ad.getId());
                } else {
                    // the splash view is shown without an id
                    nativeSplashView = null;
                }
            }
        });
        putBaseNativeView(ad.getId(), nativeView);
        // When the caller passes no host, the host is fetched from AdManager for this request.
        if (activityHost != null) {
            nativeView.showAd(activityHost);
        } else {
            ActivityHost adHelperCallBack = AdManager.getInstance().getAdCallback(ad);
            nativeView.showAd(adHelperCallBack);
        }
    }

    /**
     * Merges the closing request's fields into the stored request with the same id and releases
     * that id's view; the method returns false whether or not anything was found.
     */
    public boolean closeEmbeddedAd(final AdRequest closeAdEntry) {
        AdRequest ad = AdManager.getInstance().getAdInfo(closeAdEntry.getId());
        if (ad != null) {
            ad.mergeFrom(closeAdEntry);
            OverlayView view = nativeViewArray.get(closeAdEntry.getId());
            if (view != null) {
                view.release();
            }
        }
        return false;
    }


    /**
     * Scans the stored controllers for the first one whose placement id equals dataId and that
     * still has a registered view, then closes it by id, so at most one view is closed per call.
     * Exceptions from the scan are logged, not rethrown.
     */
    public void closeNativeAD(String dataId) {
        try {
            for (int i = 0; i < nativeDataArray.size(); i++) {
                AdController adHolder = nativeDataArray.valueAt(i);
                AdRequest ad = adHolder.getAdRequest();
                LogUtils.logWarning(ByteStringDecoder.decode(new byte[]{}, 12), ByteStringDecoder.decode(new byte[]{}, 170) + ad.getPlacementId());
                // TextUtils.equals treats two nulls as equal, so a null dataId matches a request
                // that has no placement id.
                if (TextUtils.equals(ad.getPlacementId(), dataId)) {
                    if (nativeViewArray.get(ad.getId()) != null) {
                        LogUtils.logDebug(StringDecoder.decode(new byte[]{}, 1), StringDecoder.decode(new byte[]{}, 99) + ad.getId());
                        closeNativeAdById(ad.getId());
                        break;
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.logError(StringDecoder.decode(new byte[]{}, 111), StringDecoder.decode(new byte[]{}, 224), e);
        }
    }

    /**
     * A negative id finds no view, so the call does nothing.
     */
    public void closeNativeAdById(int id) {
        OverlayView view = getBaseNativeViewById(id);
        if (view != null) {
            view.release();
        }
    }

    /**
     * Returns true once a view is built and passed to show. Returns false when AdManager supplies
     * no controller, when the view type is unknown, or when getMsgViewByOpentype yields null. The
     * last two cases also report the error on the request and drop its stored controller.
     */
    public boolean dispatchNativeAd(final AdRequest ad, ActivityHost hostactivity) {
        LogUtils.logInfo(TAG, ByteStringDecoder.decode(new byte[]{}, 208) + ad.getId());
        final String adShowType = ad.getViewType();
        AdController adStrategy = AdManager.getInstance().createPlatformAd(ad);
        Application application = AdManager.getInstance().getApplication();
        AdController helperCallBack = (AdController) adStrategy;
        final String source = ad.getSource();
        if (adStrategy == null) {
            LogUtils.logInfo(TAG, ByteStringDecoder.decode(new byte[]{}, 4));
            return false;
        }
        OverlayView nativeView = null;
        if (adShowType.equals(StringDecoder.decode(new byte[]{}, 222))) {
            nativeView = getMsgViewByOpentype(application, ad, helperCallBack);
        } else if (adShowType.equals(StringDecoder.decode(new byte[]{}, 201))) {
            nativeView = new BannerPopupView(application, helperCallBack);
            // For the banner popup, the value of one request property is copied under another key,
            // and a third key is set to a fixed value.
            ad.putProperty(StringDecoder.decode(new byte[]{}, 214), ad.getProperty(StringDecoder.decode(new byte[]{}, 43)));
            ad.putProperty(StringDecoder.decode(new byte[]{}, 71), StringDecoder.decode(new byte[]{}, 145));
        } else if (adShowType.equals(StringDecoder.decode(new byte[]{}, 104))) {
            nativeView = new SplashAdView(application, helperCallBack);
        } else {
            ad.reportError(ByteStringDecoder.decode(new byte[]{}, 75), StringDecoder.decode(new byte[]{}, 150) + source);
            LogUtils.logInfo(TAG, StringDecoder.decode(new byte[]{}, 40) + source);
            removeNativeData((ad.getId()));
            return false;
        }
        if (nativeView == null) {
            ad.reportError(StringDecoder.decode(new byte[]{}, 74), StringDecoder.decode(new byte[]{}, 201));
            LogUtils.logInfo(TAG, StringDecoder.decode(new byte[]{}, 57));
            removeNativeData((ad.getId()));
            return false;
        } else {
            show(ad, hostactivity, nativeView);
            return true;
        }
    }

    /**
     * Only event code 1 does anything; it forwards a click to the view registered for adId.
     */
    public void eventCallBack(final int adId, int eventCode, Object extra) {
        OverlayView view = nativeViewArray.get(adId);
        if (eventCode == 1) {
            view.onClick();
        }
    }

    /**
     * A negative id returns null without a lookup; otherwise a null result means no view is
     * registered for that id.
     */
    public OverlayView getBaseNativeViewById(int id) {
        if (id >= 0) {
            return nativeViewArray.get(id);
        }
        return null;
    }

    public Object getNativeDataById(int id) {
        if (id >= 0) {
            return nativeDataArray.get(id);
        }
        return null;
    }


    /**
     * Wraps the controller in a banner view and shows it with its request. Any Throwable thrown
     * while building or showing is printed and turned into a false result.
     */
    public boolean openEmbeddedAd(AdController strategyAdHolder, ActivityHost activityHost) {
        try {
            NativeBannerView view = new NativeBannerView(AdManager.getInstance().getApplication(), (AdController) strategyAdHolder);
            show(strategyAdHolder.getAdRequest(), activityHost, view);
            return true;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    public void putBaseNativeView(int id, OverlayView nativeView) {
        if (id >= 0) {
            nativeViewArray.put(id, nativeView);
        }
    }

    /**
     * For a duplicate id the existing controller is kept. The object must be an AdController, or
     * the cast throws ClassCastException.
     */
    public void putNativeData(int id, Object object) {
        if (id >= 0) {
            if (nativeDataArray.get(id) == null) {
                nativeDataArray.put(id, (AdController) object);
            }
        }
    }

    public void removeBaseNativeView(int id) {
        if (id >= 0) {
            nativeViewArray.remove(id);
        }
    }

    /**
     * Unlike the other accessors this has no id range check; an id with no stored controller is
     * only logged.
     */
    public void removeNativeData(int id) {
        LogUtils.logWarning(TAG, ByteStringDecoder.decode(new byte[]{}, 197));
        if (nativeDataArray.get(id) != null) {
            LogUtils.logWarning(TAG, ByteStringDecoder.decode(new byte[]{}, 26) + id + StringDecoder.decode(new byte[]{}, 170) + nativeDataArray.size());
            nativeDataArray.remove(id);
            LogUtils.logWarning(TAG, ByteStringDecoder.decode(new byte[]{}, 179) + nativeDataArray.size());
        } else {
            LogUtils.logWarning(TAG, StringDecoder.decode(new byte[]{}, 222) + id);
        }
    }

    /**
     * Keeps one splash view at a time: the old one is released first, then a new one is shown with
     * the host that AdManager returns for the request.
     */
    public void showNatSplash(AdController nativeDataColl) {
        if (nativeSplashView != null) {
            nativeSplashView.release();
        }
        AdRequest adEntry = nativeDataColl.getAdRequest();
        nativeSplashView = new SplashAdView(AdManager.getInstance().getApplication(), (AdController) nativeDataColl);
        ActivityHost adHelperCallBack = AdManager.getInstance().getAdCallback(adEntry);
        show(adEntry,adHelperCallBack, nativeSplashView);
    }

}
