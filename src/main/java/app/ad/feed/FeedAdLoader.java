/*
 * Loads one feed ad through the network loader, then makes sure its image and, for video ads, its
 * video are stored locally before telling the caller's FeedLoadListener. loadAd resets two
 * readiness flags and sends the request. A successful response goes to onAdLoaded, which reports
 * request success; cacheAssets then checks the cache for each asset and requests the missing ones
 * through cacheUrl. The inner ResourceListener watches the shared cache, marks each finished asset
 * ready and stores its local path, and checkCompletion fires the resource-cached callback on the
 * main thread once both flags hold. Rendering, showing, muting and release are passed to
 * FeedAdRenderer using the stored adInfo.
 */
package app.ad.feed;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.miui.zeus.mimo.sdk.FeedAd;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import app.ads.util.Logger;
import app.ads.util.ThreadUtils;
import app.ad.json.AdJsonPayload;
import app.cache.CacheManager;
import app.cache.ImageCacheManager;
import app.error.ErrorInfo;
import app.loader.NetworkLoader;
import ad.load.queue.AdInfoCallback;
import strings.codec.StringDecoder;
import strings.codec.StringDecryptor;

import java.util.List;

public class FeedAdLoader {
    /**
     * Set by loadAd. Every callback to the caller goes through null checks on this field, so
     * nothing is reported before a load starts.
     */
    public FeedAd.FeedLoadListener loadListener;
    public BaseAdInfo adInfo;
    /**
     * Both flags must be true for completion. An asset that is absent, such as no image URL or a
     * non-video ad, counts as ready at once.
     */
    public boolean imageReady = false;
    public boolean videoReady = false;
    public FeedAdRenderer feedRenderer;
    /**
     * One observer serves both the image and the video requests. It is created on the first cache
     * miss and detached once all assets are ready or one fails.
     */
    public ResourceListener cacheListener;
    public CacheManager resourceCache;

    public FeedAdLoader() {
        resourceCache = ImageCacheManager.getInstance();
        feedRenderer = new FeedAdRenderer();
    }

    public View getFeedView() {
        if (feedRenderer != null) {
            // Returns whatever the renderer builds from adInfo, which is still null if no ad has
            // loaded yet.
            return feedRenderer.renderAd(adInfo);
        }
        return null;
    }

    public final void onAdLoaded(BaseAdInfo info) {
        this.adInfo = info;
        // Request success is reported before caching starts, so the listener sees
        // onAdRequestSuccess first and onAdResourceCached only later.
        onLoadSuccess();
        cacheAssets(info);
    }

    public final void cacheAssets(BaseAdInfo info) {
        String imgUrl = info.getAssetImageUrl();
        if (!TextUtils.isEmpty(imgUrl)) {
            String localPath = resourceCache.readValue(imgUrl);
            // An empty stored path means a cache miss. The URL is then requested, and the flag
            // stays false until ResourceListener hears back.
            if (TextUtils.isEmpty(localPath)) {
                Logger.debugArgs(StringDecryptor.decode(new byte[]{}, 216));
                cacheUrl(imgUrl);
            } else {
                Logger.debugArgs(StringDecoder.decode(new byte[]{}, 44));
                info.setImgLocalPath(localPath);
                imageReady = true;
            }
        } else {
            imageReady = true;
        }

        if (info.isVideoAd()) {
            String videoUrl = info.getVideoUrl();
            // For example, if the image is cached but the video is not, imageReady becomes true,
            // videoReady stays false, and checkCompletion waits until onLoaded receives the video
            // URL.
            String videoLocal = resourceCache.readValue(videoUrl);
            if (TextUtils.isEmpty(videoLocal)) {
                Logger.debugArgs(StringDecoder.decode(new byte[]{}, 137));
                cacheUrl(videoUrl);
            } else {
                Logger.debugArgs(StringDecryptor.decode(new byte[]{}, 238));
                info.setVideoLocalPath(videoLocal);
                videoReady = true;
            }
        } else {
            videoReady = true;
        }
        // Called even when requests were sent, so an ad whose assets were all cached completes
        // right here without waiting.
        checkCompletion();
    }

    public final void postOnMain(final ErrorInfo error) {
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                onLoadFailed(error);
            }
        });
    }

    public void showAd(Activity activity, ViewGroup container, FeedAd.FeedInteractionListener listener) {
        feedRenderer.bindAd(activity, container, adInfo, listener);
    }

    public void loadAd(String message, FeedAd.FeedLoadListener listener) {
        Logger.debugArgs(StringDecoder.decode(new byte[]{}, 179));
        this.loadListener = listener;
        // Resetting both flags keeps a previous load's readiness from completing this one early.
        imageReady = false;
        videoReady = false;
        AdJsonPayload payload = new AdJsonPayload();
        payload.retryCount = 1;
        payload.message = message;
        payload.adRef = new AdInfoCallback() {
            @Override
            public void onAdInfoLoaded(List<BaseAdInfo> adInfoList) {
                // A null or empty list is reported as ERROR_2001 without touching adInfo.
                if (adInfoList == null || adInfoList.size() == 0) {
                    onLoadFailed(new ErrorInfo(MimoAdError.ERROR_2001));
                    return;
                }
                Logger.debug(StringDecryptor.decode(new byte[]{}, 36), StringDecryptor.decode(new byte[]{}, 187));
                onAdLoaded(adInfoList.get(0)); // 只使用第一个广告
            }

            @Override
            public void onFailure(ErrorInfo errorInfo) {
                String debugMsg = StringDecoder.decode(new byte[]{}, 220) + errorInfo.getErrorCode();
                Logger.error(StringDecryptor.decode(new byte[]{}, 255), debugMsg);
                onLoadFailed(errorInfo);
            }
        };
        NetworkLoader.getInstance().load(payload);
    }

    public final void postCompletion() {
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                onResourceCached();
            }
        });
    }

    public void release() {
        if (feedRenderer != null) {
            feedRenderer.destroy();
        }
    }

    // Reports the cached resources once both image and video are ready.
    public final void checkCompletion() {
        if (imageReady && videoReady) {
            postCompletion();
            // Detaching stops later cache events for other URLs from reaching this loader. When
            // every asset was already cached, no observer was ever created, so cacheListener is
            // still null here.
            resourceCache.removeObserver(cacheListener);
            cacheListener = null;
        }
    }

    public final void onResourceCached() {
        if (loadListener != null) loadListener.onAdResourceCached();
    }

    public final void onLoadFailed(ErrorInfo error) {
        if (loadListener != null) loadListener.onAdLoadFailed(error.getErrorCode(), error.getErrorMsg());
    }

    public final void cacheUrl(String resourceUrl) {
        // Because the observer is created lazily, a video ad missing both assets registers one
        // observer that handles both URLs.
        if (cacheListener == null) {
            cacheListener = new ResourceListener();
            resourceCache.addObserver(cacheListener);
        }
        resourceCache.request(resourceUrl);
    }

    public void setMuted(boolean muted) {
        feedRenderer.setMuted(muted);
    }

    public final void onLoadSuccess() {
        if (loadListener != null) loadListener.onAdRequestSuccess();
    }

    public class ResourceListener implements CacheManager.Observer {
        @Override
        public void onLoaded(String resourceUrl) {
            Logger.debugArgs(StringDecryptor.decode(new byte[]{}, 194));
            if (adInfo != null) {
                // The image URL is compared first, so if both URLs were equal, only imageReady
                // would be set by this event.
                if (TextUtils.equals(resourceUrl, adInfo.getAssetImageUrl())) {
                    imageReady = true;
                    adInfo.setImgLocalPath(resourceCache.readValue(resourceUrl));
                } else if (TextUtils.equals(resourceUrl, adInfo.getVideoUrl())) {
                    videoReady = true;
                    adInfo.setVideoLocalPath(resourceCache.readValue(resourceUrl));
                }
            }
            // Runs for every loaded URL, including ones unrelated to this ad, which then only
            // re-check the current flags.
            checkCompletion();
        }

        @Override
        public void onFailed(String resourceUrl) {
            String errorMsg = StringDecoder.decode(new byte[]{}, 81) + resourceUrl;
            Logger.error(StringDecryptor.decode(new byte[]{}, 237), errorMsg);
            // Failures for URLs outside the current ad are only logged. A matching failure reports
            // ERROR_3000 on the main thread and stops observing, so completion never fires for
            // this load.
            if (adInfo != null && (TextUtils.equals(resourceUrl, adInfo.getAssetImageUrl()) || TextUtils.equals(resourceUrl, adInfo.getVideoUrl()))) {
                postOnMain(new ErrorInfo(MimoAdError.ERROR_3000));
                resourceCache.removeObserver(this);
                cacheListener = null;
            }
        }
    }
}
