/*
 * Loads a splash ad for an ad unit, makes sure its asset image is in the local image cache, then
 * tells the listener it loaded and hands the ad to the template presenter for display. loadAd
 * clears the container on the main thread, keeps the listener and starts a network request whose
 * callback feeds handleAdList, which uses only the first ad returned. If the image is already
 * cached, notifyAdLoaded runs at once; otherwise an AdImageCallback watches the cache and either
 * finishes the load or reports an error. Every failure path ends in reportError.
 */
package app.splash.ad;

import android.text.TextUtils;
import android.view.ViewGroup;

import com.miui.zeus.mimo.sdk.SplashAd;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import ad.load.queue.AdInfoCallback;
import app.cache.CacheManager;
import app.cache.ImageCacheManager;
import app.loader.NetworkLoader;
import app.ad.json.AdJsonPayload;
import app.ads.sdk.custom.core.splash.template.TemplateSplashAd;
import app.ads.util.Logger;
import app.ads.util.ThreadUtils;
import app.error.ErrorInfo;
import stringguard.decode.codec.runtime.impl.StringCipher;
import stringguard.decode.codec.runtime.impl.StringDecoder;

import java.util.List;

public class SplashAdLoader {
    public TemplateSplashAd presenter = new TemplateSplashAd();
    public CacheManager imageLoader = ImageCacheManager.getInstance();
    public AdImageCallback adWrapper;
    public SplashAd.SplashAdListener listener;
    public ViewGroup container;

    public void loadAd(ViewGroup container, String adUnitId, SplashAd.SplashAdListener listener) {
        Logger.debugArgs(StringDecoder.decode(new byte[]{}, 19));
        this.container = container;
        // The clearing is posted to the main thread, so it may run after the rest of this method
        // has already started the request.
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                SplashAdLoader.this.container.removeAllViews();
            }
        });
        this.listener = listener;

        // The ad unit id travels in the payload's message field, and the anonymous callback routes
        // results back into this loader.
        AdJsonPayload loadUrl = new AdJsonPayload();
        loadUrl.retryCount = 1;
        loadUrl.message = adUnitId;
        loadUrl.adRef = new AdInfoCallback() {
            @Override
            public void onAdInfoLoaded(List<BaseAdInfo> adInfoList) {
                Logger.debug(StringDecoder.decode(new byte[]{}, 249), StringCipher.decode(new byte[]{}, 72));
                SplashAdLoader.this.handleAdList(adInfoList);
            }

            @Override
            public void onFailure(ErrorInfo errorInfo) {
                Logger.error(StringCipher.decode(new byte[]{}, 175), StringCipher.decode(new byte[]{}, 120) + errorInfo.getErrorCode());
                SplashAdLoader.this.reportError(errorInfo);
            }
        };
        NetworkLoader.getInstance().load(loadUrl);
    }

    /**
     * A null or empty list counts as a failure with ERROR_2001; with several ads, every ad after
     * the first is ignored.
     */
    public final void handleAdList(List<BaseAdInfo> adInfoList) {
        if (adInfoList != null && adInfoList.size() != 0) {
            prepareImage(adInfoList.get(0));
        } else {
            reportError(new ErrorInfo(MimoAdError.ERROR_2001));
        }
    }

    public final void prepareImage(BaseAdInfo adInfo) {
        String assetImg = adInfo.getAssetImageUrl();
        // A non-empty local path means the image is already cached, so no download is needed.
        String localPath = this.imageLoader.readValue(assetImg);
        if (!TextUtils.isEmpty(localPath)) {
            Logger.debugArgs(StringCipher.decode(new byte[]{}, 242));
            adInfo.setImgLocalPath(localPath);
            notifyAdLoaded(adInfo);
        } else {
            Logger.debugArgs(StringCipher.decode(new byte[]{}, 217));
            // Image not cached yet: wait for the cache to download it
            AdImageCallback wrapper = new AdImageCallback(adInfo);
            // The observer is added before the request is made, so it is already in place when the
            // cache reports the result.
            this.imageLoader.addObserver(wrapper);
            this.imageLoader.request(assetImg);
        }
    }

    /**
     * Only logs; display starts from notifyAdLoaded, not from here.
     */
    public void show() {
        Logger.debug(StringCipher.decode(new byte[]{}, 2), StringCipher.decode(new byte[]{}, 10));
        // the presenter shows the ad as soon as it is loaded (notifyAdLoaded)
    }

    /**
     * The listener hears onAdLoaded before the presenter shows the ad; the presenter gets the
     * listener even when it is null.
     */
    public final void notifyAdLoaded(BaseAdInfo ad) {
        if (this.listener != null) {
            this.listener.onAdLoaded();
        }
        this.presenter.show(ad, this.container, this.listener);
    }

    /**
     * Image-download failures go through here into the same reporting path as network failures.
     */
    public final void handleFailure(ErrorInfo errorInfo) {
        reportError(errorInfo);
    }

    /**
     * Logs the code and message, then forwards both to the listener if one is set.
     */
    public final void reportError(ErrorInfo errorInfo) {
        Logger.error(StringDecoder.decode(new byte[]{}, 155), StringCipher.decode(new byte[]{}, 85) + errorInfo.getErrorCode() + StringDecoder.decode(new byte[]{}, 112) + errorInfo.getErrorMsg());
        if (this.listener != null) {
            this.listener.onAdLoadFailed(errorInfo.getErrorCode(), errorInfo.getErrorMsg());
        }
    }

    /**
     * Holds the ad whose image is pending, so a cache result can be matched back to it.
     */
    public class AdImageCallback implements CacheManager.Observer {
        public BaseAdInfo adInfo;

        public AdImageCallback(BaseAdInfo adInfo) {
            this.adInfo = adInfo;
        }

        @Override
        public void onFailed(String path) {
            Logger.error(StringDecoder.decode(new byte[]{}, 190), StringDecoder.decode(new byte[]{}, 59) + path);
            // The cache may report other paths; only the pending ad's asset URL counts, and for
            // any other path the observer stays registered.
            if (this.adInfo != null && TextUtils.equals(path, this.adInfo.getAssetImageUrl())) {
                SplashAdLoader.this.handleFailure(new ErrorInfo(MimoAdError.ERROR_3000));
                SplashAdLoader.this.imageLoader.removeObserver(this);
                SplashAdLoader.this.adWrapper = null;
            }
        }

        @Override
        public void onLoaded(String path) {
            Logger.debugArgs(StringCipher.decode(new byte[]{}, 59));
            if (this.adInfo != null && TextUtils.equals(path, this.adInfo.getAssetImageUrl())) {
                // The local path is read back from the cache, now that the download has finished.
                this.adInfo.setImgLocalPath(SplashAdLoader.this.imageLoader.readValue(path));
                SplashAdLoader.this.notifyAdLoaded(this.adInfo);
                SplashAdLoader.this.imageLoader.removeObserver(this);
                SplashAdLoader.this.adWrapper = null;
            }
        }
    }
}
