/*
 * Loads one interstitial ad and makes its image, video and icon files available locally before
 * reporting success. loadAd sends a request through the network loader, and handleAdList takes the
 * first ad returned on a background pool. Either prepareTemplateAssets or prepareAssets then takes
 * each asset from the resource cache or requests it. Three ready flags are shared between those
 * methods and the ResourceCallback observer, and tryFinish reports success only once all three are
 * set, then detaches the observer. showAd hands the stored ad to one of two UI controllers.
 */
package app.ad.interstitial;

import android.app.Activity;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.InterstitialAd;
import com.miui.zeus.mimo.sdk.ad.interstitial.InterstitialTemplateType;
import com.miui.zeus.mimo.sdk.ad.interstitial.InterstitialUIController;
import com.miui.zeus.mimo.sdk.ad.interstitial.InterstitialUIControllerNew;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import ad.load.queue.AdInfoCallback;
import app.cache.CacheManager;
import app.cache.ImageCacheManager;
import app.loader.NetworkLoader;
import app.ad.json.AdJsonPayload;
import app.ads.util.FastBlur;
import app.ads.util.AdInfoUtils;
import app.ads.util.Logger;
import app.ads.util.ThreadPools;
import app.ads.util.ThreadUtils;
import app.ads.util.ViewSizeResolver;
import app.analytics.AnalyticsTracker;
import app.error.ErrorInfo;
import app.ads.sdk.core.impl.util.file.FileUtils;
import common.strings.codec.text.decode.StringDecoder;
import common.strings.codec.text.decode.StringDecoder2;

import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONArray;

public class InterstitialAdLoader {

    /**
     * The ad being prepared or shown. It is set by prepareAssets or prepareTemplateAssets and read
     * by showAd, captureVideoFrame and the reportLoadSuccess task.
     */
    public BaseAdInfo adInfo;
    /**
     * Cache observer while any asset download is pending, otherwise null. startRequest creates it
     * at most once per load, and tryFinish or onFailed clears it.
     */
    public ResourceCallback resourceCallback;
    /**
     * One flag per asset. An asset the ad does not need is marked ready at once, so tryFinish can
     * still complete.
     */
    public boolean imageReady = false, videoReady = false, iconReady = false;

    public final CacheManager resourceCache;

    public InterstitialAd.InterstitialAdLoadListener loadListener;

    public final InterstitialUIController uiController = new InterstitialUIController();
    public final InterstitialUIControllerNew uiControllerNew = new InterstitialUIControllerNew();

    public InterstitialTemplateType templateType;
    /**
     * Set by tryFinish and passed to the new controller in showAd. It stays null unless
     * captureVideoFrame finds a matching template and a valid local video.
     */
    public Bitmap videoFrame;

    public InterstitialAdLoader() {
        this.resourceCache = ImageCacheManager.getInstance();
    }

    /**
     * The flags are reset so a previous load's state cannot satisfy tryFinish early. A request
     * failure calls dispatchLoadFailed directly on the loader's callback thread, not through
     * notifyLoadFailed.
     */
    public void loadAd(String str, InterstitialAd.InterstitialAdLoadListener listener) {
        this.imageReady = false;
        this.videoReady = false;
        this.iconReady = false;
        this.loadListener = listener;

        AdJsonPayload payload = new AdJsonPayload();
        payload.retryCount = 1;
        payload.message = str;
        payload.adRef = new AdInfoCallback() {
            @Override
            public void onAdInfoLoaded(List<BaseAdInfo> list) {
                handleAdList(list);
            }

            @Override
            public void onFailure(ErrorInfo error) {
                dispatchLoadFailed(error);
            }
        };

        NetworkLoader.getInstance().load(payload);
    }

    /**
     * The new controller is used only when the activity is non-null, adInfo is non-null and its
     * template key is unrecognized. Every other case, including a null activity, falls through to
     * the old controller.
     */
    public void showAd(Activity activity, InterstitialAd.InterstitialAdInteractionListener listener) {
        if (activity != null) {
            BaseAdInfo currentAd = this.adInfo;
            // Templates handled by the new controller also get the captured video frame
            if (currentAd != null && ViewSizeResolver.isUnrecognizedKey(currentAd.getTemplateType())) {
                uiControllerNew.a(videoFrame);
                uiControllerNew.a(activity, adInfo, listener);
                return;
            }
        }
        uiController.a(activity, adInfo, listener);
    }

    /**
     * Preparation and cache reads run on THREAD_POOL_EXECUTOR, off the caller's thread. A null
     * list, an empty list or a null first element all end in ERROR_2001 posted to the main thread.
     * Only the first ad is used. The template-key check matches the one in showAd, so the assets
     * prepared fit the controller that shows them.
     */
    public final void handleAdList(List<BaseAdInfo> adList) {
        ThreadPools.THREAD_POOL_EXECUTOR.submit(new Runnable() {
            @Override
            public void run() {
                if (adList != null && adList.size() != 0) {
                    BaseAdInfo baseAdInfo = adList.get(0);
                    if (baseAdInfo != null) {
                        // Request success is reported before any asset is checked, and it runs on
                        // the pool thread.
                        notifyRequestSuccess();
                        sendDspWeight(baseAdInfo);
                        if (ViewSizeResolver.isUnrecognizedKey(baseAdInfo.getTemplateType())) {
                            prepareTemplateAssets(baseAdInfo);
                        } else {
                            prepareAssets(baseAdInfo);
                        }
                        return;
                    }

                    notifyLoadFailed(new ErrorInfo(MimoAdError.ERROR_2001));
                } else {
                    notifyLoadFailed(new ErrorInfo(MimoAdError.ERROR_2001));
                }
            }
        });
    }

    public final void notifyRequestSuccess() {
        Logger.debug(StringDecoder.decode(new byte[]{}, 106), StringDecoder2.decode(new byte[]{}, 166));
        if (loadListener != null) {
            loadListener.onAdRequestSuccess();
        }
    }

    /**
     * Passes the ad's DSP weight array to the listener by reflection, but only when the listener's
     * class name contains one of two fixed strings. A missing weight is logged and skipped. Any
     * exception here is caught and logged, so asset preparation still follows. That includes a
     * null listener, a missing class or method, or a listener that is not an instance of the
     * looked-up class.
     */
    public final void sendDspWeight(BaseAdInfo baseAdInfo) {
        if (baseAdInfo.getDspWeight() == null) {
            Logger.debug(StringDecoder.decode(new byte[]{}, 218), StringDecoder.decode(new byte[]{}, 33));
            return;
        }
        try {
            if (!this.loadListener.getClass().toString().contains(StringDecoder.decode(new byte[]{}, 139)) && !this.loadListener.getClass().toString().contains(StringDecoder.decode(new byte[]{}, 29))) {
                return;
            }
            // The method is looked up by name with a single JSONArray parameter; setAccessible
            // allows invoking it even if it is not public.
            Method method = Class.forName(StringDecoder.decode(new byte[]{}, 149)).getMethod(StringDecoder.decode(new byte[]{}, 188), JSONArray.class);
            method.setAccessible(true);
            method.invoke(this.loadListener, baseAdInfo.getDspWeight());
        } catch (Exception e2) {
            Logger.debugWithThrowable(StringDecoder.decode(new byte[]{}, 75), StringDecoder.decode(new byte[]{}, 98), e2);
        }
    }

    /**
     * Posting keeps listener failure callbacks from the pool thread and the cache observer on the
     * main thread.
     */
    public final void notifyLoadFailed(ErrorInfo errorInfo) {
        // Post error reporting to the main thread
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                dispatchLoadFailed(errorInfo);
            }
        });
    }

    /**
     * With a null listener the failure is dropped without any report.
     */
    public final void dispatchLoadFailed(ErrorInfo errorInfo) {
        if (loadListener != null) {
            loadListener.onAdLoadFailed(errorInfo.getErrorCode(), errorInfo.getErrorMsg());
        }
    }

    /**
     * The image is always needed, while video and icon are needed only for video ads. A video ad
     * with an empty icon URL counts its icon as ready. Each uncached asset goes to startRequest.
     * For example, a non-video ad with a cached image sets all three flags here, so tryFinish
     * reports success at once with no observer created.
     */
    public final void prepareAssets(BaseAdInfo baseAdInfo) {
        // adInfo must be set before startRequest, because the observer is built from it.
        this.adInfo = baseAdInfo;
        String assetImageUrl = baseAdInfo.getAssetImageUrl();
        String cachedLocalPath = resourceCache.readValue(assetImageUrl);
        // Check if there is a valid local cached path
        if (!TextUtils.isEmpty(cachedLocalPath)) {
            Logger.debugArgs(StringDecoder.decode(new byte[]{}, 110));
            baseAdInfo.setImgLocalPath(cachedLocalPath);
            this.imageReady = true;
        } else {
            Logger.debugArgs(StringDecoder2.decode(new byte[]{}, 208));
            startRequest(assetImageUrl);
        }
        // Process video resources if this is a video ad
        if (baseAdInfo.isVideoAd()) {
            String videoUrl = baseAdInfo.getVideoUrl();
            String cachedVideoPath = resourceCache.readValue(videoUrl);
            // Check if there is a valid local cached path for the video
            if (!TextUtils.isEmpty(cachedVideoPath)) {
                Logger.debugArgs(StringDecoder.decode(new byte[]{}, 243));
                baseAdInfo.setVideoLocalPath(cachedVideoPath);
                this.videoReady = true;
            } else {
                Logger.debugArgs(StringDecoder2.decode(new byte[]{}, 10));
                startRequest(videoUrl);
            }
            String iconUrl = baseAdInfo.getIconUrl();
            if (!TextUtils.isEmpty(iconUrl)) {
                String iconCachePath = resourceCache.readValue(iconUrl);
                if (TextUtils.isEmpty(iconCachePath)) {
                    Logger.debugArgs(StringDecoder2.decode(new byte[]{}, 125));
                    startRequest(iconUrl);
                } else {
                    Logger.debugArgs(StringDecoder.decode(new byte[]{}, 106));
                    baseAdInfo.setIconLocalPath(iconCachePath);
                    this.iconReady = true;
                }
            } else {
                this.iconReady = true;
            }
        } else {
            this.iconReady = true;
            this.videoReady = true;
        }

        // While any download is pending this call does nothing, and completion comes later from
        // ResourceCallback.onLoaded.
        tryFinish();
    }

    /**
     * Differs from prepareAssets in that the template type, not the video flag, decides whether
     * the icon is fetched, and the type is stored for captureVideoFrame. Example: a non-video
     * template that needs no icon, with an uncached image, marks icon and video ready and requests
     * the image, so success waits for onLoaded.
     */
    public final void prepareTemplateAssets(BaseAdInfo baseAdInfo) {
        this.adInfo = baseAdInfo;
        // templateType is assigned only here; prepareAssets leaves it at whatever value it already
        // had.
        this.templateType = InterstitialTemplateType.typeOf(baseAdInfo);
        String assetImageUrl = baseAdInfo.getAssetImageUrl();
        String cachedImageUrl = this.resourceCache.readValue(assetImageUrl);
        if (!TextUtils.isEmpty(cachedImageUrl)) {
            Logger.debugArgs(StringDecoder2.decode(new byte[]{}, 196));
            baseAdInfo.setImgLocalPath(cachedImageUrl);
            this.imageReady = true;
        } else {
            Logger.debugArgs(StringDecoder2.decode(new byte[]{}, 160));
            startRequest(assetImageUrl);
        }

        if (this.templateType.isNeedDownloadAppIconResource()) {
            String iconUrl = baseAdInfo.getIconUrl();
            if (!TextUtils.isEmpty(iconUrl)) {
                String iconCachePath = this.resourceCache.readValue(iconUrl);
                if (TextUtils.isEmpty(iconCachePath)) {
                    Logger.debugArgs(StringDecoder.decode(new byte[]{}, 135));
                    startRequest(iconUrl);
                } else {
                    Logger.debugArgs(StringDecoder2.decode(new byte[]{}, 246));
                    baseAdInfo.setIconLocalPath(iconCachePath);
                    this.iconReady = true;
                }
            } else {
                this.iconReady = true;
            }
        } else {
            this.iconReady = true;
        }

        if (baseAdInfo.isVideoAd()) {
            String videoUrl = baseAdInfo.getVideoUrl();
            String cachedVideoUrl = this.resourceCache.readValue(videoUrl);
            if (TextUtils.isEmpty(cachedVideoUrl)) {
                Logger.debugArgs(StringDecoder2.decode(new byte[]{}, 54));
                startRequest(videoUrl);
            } else {
                Logger.debugArgs(StringDecoder.decode(new byte[]{}, 251));
                baseAdInfo.setVideoLocalPath(cachedVideoUrl);
                this.videoReady = true;
            }
        } else {
            this.videoReady = true;
        }

        tryFinish();
    }

    /**
     * Called after both preparation methods and after every onLoaded; while any flag is false it
     * is a no-op. The frame is captured before success is reported, so videoFrame is already set
     * when the listener learns the ad is ready.
     */
    public final void tryFinish() {
        if (this.imageReady && this.videoReady && this.iconReady) {
            videoFrame = captureVideoFrame(); // Capture video frame
            reportLoadSuccess();
            this.resourceCache.removeObserver(resourceCallback);
            this.resourceCallback = null;
        }
    }

    /**
     * The first request of a load registers one observer, and later requests reuse it. That single
     * observer then sees every URL of this ad, bound to the adInfo current when it was created.
     */
    public final void startRequest(String url) {
        if (resourceCallback == null) {
            this.resourceCallback = new ResourceCallback(this.adInfo);
            resourceCache.addObserver(this.resourceCallback);
        }
        resourceCache.request(url);
    }

    /**
     * The listener is told first, then a load event is tracked with the ad's upId and the current
     * time, all on the main thread.
     */
    public final void reportLoadSuccess() {
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                loadListener.onAdLoadSuccess();
                if (adInfo != null) {
                    String upId = adInfo.getUpId();
                    BaseAdInfo loadedAd = adInfo;
                    long currentTime = System.currentTimeMillis();
                    String eventStrings = StringDecoder2.decode(new byte[]{}, 221);
                    AnalyticsTracker.trackAdEvent(upId, loadedAd, eventStrings, null, currentTime, null);
                }
            }
        });
    }

    public void destroy() {
        uiController.e();
    }


    /**
     * Cache observer shared by all downloads of one ad. It matches each finished or failed URL
     * against the ad's image, video and icon URLs to set the matching flag and local path.
     */
    public class ResourceCallback implements CacheManager.Observer {
        public BaseAdInfo adInfo;

        public ResourceCallback(BaseAdInfo BaseAdInfo) {
            this.adInfo = BaseAdInfo;
        }

        @Override
        public void onLoaded(String url) {
            Logger.debugArgs(StringDecoder.decode(new byte[]{}, 185));
            if (this.adInfo != null) {
                if (TextUtils.equals(url, this.adInfo.getAssetImageUrl())) {
                    InterstitialAdLoader.this.imageReady = true;
                    this.adInfo.setImgLocalPath(resourceCache.readValue(url));
                } else if (TextUtils.equals(url, this.adInfo.getVideoUrl())) {
                    InterstitialAdLoader.this.videoReady = true;
                    InterstitialAdLoader.this.adInfo.setVideoLocalPath(resourceCache.readValue(url));
                } else if (TextUtils.equals(url, InterstitialAdLoader.this.adInfo.getIconUrl())) {
                    InterstitialAdLoader.this.iconReady = true;
                    InterstitialAdLoader.this.adInfo.setIconLocalPath(resourceCache.readValue(url));
                }
            }
            // Runs even for unmatched URLs; it completes the load only once all three flags are
            // true.
            tryFinish();
        }

        @Override
        public void onFailed(String url) {
            String errMsg = StringDecoder.decode(new byte[]{}, 13) + url;
            Logger.error(StringDecoder2.decode(new byte[]{}, 215), errMsg);
            if (this.adInfo != null && (TextUtils.equals(url, this.adInfo.getAssetImageUrl())
                    || TextUtils.equals(url, this.adInfo.getVideoUrl()) || TextUtils.equals(url, this.adInfo.getIconUrl()))) {
                notifyLoadFailed(new ErrorInfo(MimoAdError.ERROR_3000));
                resourceCache.removeObserver(this);
                resourceCallback = null;
            }
        }
    }

    /**
     * Returns a frame only for the TEMPLATE_GH and TEMPLATE_DEFAULT_GH types or when
     * AdInfoUtils.isCdTemplate is true; otherwise, or without a valid local video path, it returns
     * null. The two GH types get a blurred frame from time 0, and the other case gets the sync
     * frame nearest the video's end. Any exception is swallowed and whatever frame was obtained,
     * possibly null, is returned.
     */
    public final Bitmap captureVideoFrame() {
        if (templateType != InterstitialTemplateType.TEMPLATE_GH &&
                templateType != InterstitialTemplateType.TEMPLATE_DEFAULT_GH &&
                !AdInfoUtils.isCdTemplate(adInfo)) {
            return null;
        }


        String videoLocalPath = adInfo.getVideoLocalPath();
        if (!FileUtils.isValidPath(videoLocalPath)) {
            return null;
        }
        Bitmap frame = null;
        try {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(videoLocalPath);
            String tag;
            String message;
            if (templateType == InterstitialTemplateType.TEMPLATE_GH || templateType == InterstitialTemplateType.TEMPLATE_DEFAULT_GH) {
                // OPTION_CLOSEST_SYNC returns the nearest sync frame rather than an exact
                // timestamp.
                frame = FastBlur.blur(retriever.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC));
                tag = StringDecoder.decode(new byte[]{}, 2);
                message = StringDecoder.decode(new byte[]{}, 255);
            } else {
                long duration = 0L;
                String durStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                try {
                    // A null or non-numeric duration throws and is ignored, leaving duration at 0,
                    // so the first frame is taken.
                    duration = Long.parseLong(durStr);
                } catch (Exception e) {}
                // Metadata duration is in milliseconds while getFrameAtTime takes microseconds.
                // For example, 15000 ms becomes 15,000,000 µs.
                frame = retriever.getFrameAtTime(duration * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                tag = StringDecoder2.decode(new byte[]{}, 70);
                message = StringDecoder.decode(new byte[]{}, 246);
            }
            Logger.debug(tag, message);
            // The retriever is released only after the frame has been extracted.
            retriever.release();
        } catch (Exception e) {
        }
        return frame;
    }

}
