/*
 * Loads one reward video ad and gets its media ready before it reports success. loadAd passes the
 * raw JSON to NetworkLoader, and the first parsed ad is handled on a background executor and
 * cached by id. Each of the ad's image, icon, screenshot and video URLs is either read from the
 * CacheManager or requested from it. The four ready flags, the screenshot maps and the single
 * MaterialCallback observer are shared state that download events update, and tryFinishLoad
 * reports success once all flags hold. show needs a finished load: it starts the ad activity and
 * registers the interaction listener.
 */
package app.reward.ad;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.RewardVideoAd;
import com.miui.zeus.mimo.sdk.ad.reward.RewardTemplateType;
import com.miui.zeus.mimo.sdk.ad.reward.RewardVideoAdActivity;
import com.miui.zeus.mimo.sdk.ad.reward.RewardVideoAdActivityNew;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import ad.load.queue.AdInfoCallback;
import app.cache.CacheManager;
import app.cache.ImageCacheManager;
import app.loader.NetworkLoader;
import app.ad.json.AdJsonPayload;
import adsdk.core.base.impl.internal.state.AdInfoCache;
import app.ads.util.Logger;
import app.ads.util.ThreadPools;
import app.ads.util.ThreadUtils;
import app.ads.util.ViewSizeResolver;
import app.error.ErrorInfo;
import app.ads.sdk.core.impl.util.file.FileUtils;
import lib.text.codec.strings.decode.ByteStringDecoder;
import lib.text.codec.strings.decode.StringDecoder;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

// 激励广告加载器，负责素材下载、缓存及广告展示准备工作
public class RewardAdLoader {

    /**
     * Set by loadAd and read from executor, observer and main-thread code; each notify method
     * checks it for null, so a load with no listener only logs.
     */
    public RewardVideoAd.RewardVideoLoadListener loadListener;
    public BaseAdInfo adInfo;
    public CacheManager downloader = ImageCacheManager.getInstance();
    public RewardTemplateType templateType;
    /**
     * These four flags are reset by loadAd. Each becomes true at preload time when its asset is
     * cached, empty or not needed, or later when MaterialCallback sees its download finish. A
     * failed image, icon or video download sets its flag back to false.
     */
    public boolean imageReady = false;
    public boolean videoReady = false;
    public boolean iconReady = false;
    public boolean screenshotsReady = false;
    /**
     * Maps a URL to whether its download has settled: onLoaded and onFailed both put true, so this
     * tracks completion, not success. Only URLs missing from the cache are entered.
     */
    public final Map<String, Boolean> screenshotStates = new HashMap<>();
    /**
     * Maps a URL to whether its download succeeded; hasAnyAssetLoaded reads it once every
     * screenshot has settled.
     */
    public final Map<String, Boolean> assetStates = new HashMap<>();
    /**
     * Holds local paths for screenshots found in the cache at preload time and for those
     * downloaded later; failed ones are left out.
     */
    public final Map<String, String> localPathMap = new HashMap<>();
    /**
     * A single observer, registered on the first download request and removed when loading ends in
     * success or error.
     */
    public MaterialCallback materialCallback;
    public Intent launchIntent;

    // 加载广告
    public void loadAd(String json, RewardVideoAd.RewardVideoLoadListener listener) {
        loadListener = listener;
        // The flags are reset for each load, but the screenshot maps are cleared only later in
        // preloadAssets, and only for templates that use screenshots.
        imageReady = false;
        videoReady = false;
        iconReady = false;
        screenshotsReady = false;
        AdJsonPayload payload = new AdJsonPayload();
        payload.retryCount = 1;
        payload.message = json;
        // Parsed ads go to onAdsLoaded and loader errors go straight to notifyError.
        payload.adRef = new AdInfoCallback() {

            @Override
            public void onAdInfoLoaded(List<BaseAdInfo> list) {
                onAdsLoaded(list);
            }

            @Override
            public void onFailure(ErrorInfo errorInfo) {
                notifyError(errorInfo);
            }
        };
        NetworkLoader.getInstance().load(payload);
    }

    // 广告加载完成回调
    public final void onAdsLoaded(List<BaseAdInfo> list) {
        // All further preparation runs on the shared scheduled executor. The early errors below
        // are also reported from that thread rather than posted to the main thread.
        ThreadPools.scheduledExecutor.submit(new Runnable() {

            @Override
            public void run() {
                if (list == null || list.size() == 0) {
                    notifyError(new ErrorInfo(MimoAdError.ERROR_2001));
                    return;
                }
                // Only the first ad is used. A null list, an empty list or a null first entry each
                // ends as ERROR_2001.
                BaseAdInfo baseAdInfo = list.get(0);
                if (baseAdInfo == null) {
                    notifyError(new ErrorInfo(MimoAdError.ERROR_2001));
                    return;
                }
                if (loadListener != null) {
                    Logger.debug(StringDecoder.decode(new byte[]{}, 35), StringDecoder.decode(new byte[]{}, 234));
                    // onAdRequestSuccess fires as soon as an ad is received, before any media is
                    // fetched; onAdLoadSuccess comes later from notifySuccess.
                    loadListener.onAdRequestSuccess();
                }
                // Must be set before preloadAssets, which reads it to decide whether the icon and
                // screenshots are needed.
                templateType = RewardTemplateType.typeOf(baseAdInfo);
                AdInfoCache.put(baseAdInfo.getId(), baseAdInfo);
                sendDspWeight(baseAdInfo);
                preloadAssets(baseAdInfo);
            }
        });
    }

    // 发送DSP权重数据
    public final void sendDspWeight(BaseAdInfo info) {
        // Without a weight array nothing is sent and preloading goes on.
        if (info.getDspWeight() == null) {
            Logger.debug(ByteStringDecoder.decode(new byte[]{}, 201), ByteStringDecoder.decode(new byte[]{}, 174));
            return;
        }
        try {
            // Only when the listener's class name contains a fixed marker is a method taking a
            // JSONArray looked up by reflection on a named class and invoked on the listener with
            // the weights. Any exception is logged and swallowed, so the ad still loads.
            if (loadListener.getClass().toString().contains(ByteStringDecoder.decode(new byte[]{}, 172))) {
                Method method = Class.forName(ByteStringDecoder.decode(new byte[]{}, 220))
                        .getMethod(StringDecoder.decode(new byte[]{}, 104), JSONArray.class);
                method.setAccessible(true);
                method.invoke(loadListener, info.getDspWeight());
            }
        } catch (Exception e) {
            Logger.debugWithThrowable(StringDecoder.decode(new byte[]{}, 171), ByteStringDecoder.decode(new byte[]{}, 105), e);
        }
    }

    // 预加载素材资源
    public final void preloadAssets(BaseAdInfo adInfo) {
        // Stored first because MaterialCallback and tryFinishLoad match URLs against this field
        // and set local paths on it.
        this.adInfo = adInfo;
        String imgUrl = adInfo.getAssetImageUrl();
        // An empty URL counts as ready and a cached path is used at once. Otherwise a download is
        // requested and imageReady waits for MaterialCallback.
        if (!TextUtils.isEmpty(imgUrl)) {
            String localPath = downloader.readValue(imgUrl);
            if (!TextUtils.isEmpty(localPath)) {
                Logger.debugArgs(ByteStringDecoder.decode(new byte[]{}, 189), new Object[0]);
                adInfo.setImgLocalPath(localPath);
                imageReady = true;
            } else {
                Logger.debugArgs(StringDecoder.decode(new byte[]{}, 234), new Object[0]);
                downloadUrl(imgUrl);
            }
        } else {
            imageReady = true;
        }
        // The icon is skipped only when the ad's template passes isOtherType and does not need an
        // icon resource. In every other case it is resolved like the image.
        if (ViewSizeResolver.isOtherType(this.adInfo.getTemplateType()) && !this.templateType.isNeedDownloadAppIconResource()) {
            iconReady = true;
        } else {
            String iconUrl = adInfo.getIconUrl();
            if (!TextUtils.isEmpty(iconUrl)) {
                String iconPath = downloader.readValue(iconUrl);
                if (!TextUtils.isEmpty(iconPath)) {
                    Logger.debugArgs(ByteStringDecoder.decode(new byte[]{}, 85), new Object[0]);
                    adInfo.setIconLocalPath(iconPath);
                    iconReady = true;
                } else {
                    Logger.debugArgs(ByteStringDecoder.decode(new byte[]{}, 81), new Object[0]);
                    downloadUrl(iconUrl);
                }
            } else {
                iconReady = true;
            }
        }
        // Screenshots are prepared only for isOtherType ads using TEMPLATE_6 or its horizontal
        // variant; every other ad marks them ready at once.
        if (ViewSizeResolver.isOtherType(this.adInfo.getTemplateType()) && (templateType == RewardTemplateType.TEMPLATE_6 || templateType == RewardTemplateType.TEMPLATE_6_HORIZONTAL)) {
            assetStates.clear();
            screenshotStates.clear();
            localPathMap.clear();
            List<String> screenshotUrls = adInfo.getAppScreenshotUrls();
            // Example: three URLs, one of them cached, give localPathMap one entry and two false
            // entries in each state map. checkAllScreenshotsReady then returns false, and
            // screenshotsReady waits for both downloads.
            for (String url : screenshotUrls) {
                if (TextUtils.isEmpty(url)) {
                    continue;
                } else {
                    String localPath = downloader.readValue(url);
                    if (!TextUtils.isEmpty(localPath)) {
                        Logger.debugArgs(ByteStringDecoder.decode(new byte[]{}, 136), new Object[0]);
                        localPathMap.put(url, localPath);
                    } else {
                        assetStates.put(url, false);
                        screenshotStates.put(url, false);
                        Logger.debugArgs(StringDecoder.decode(new byte[]{}, 177), new Object[0]);
                        downloadUrl(url);
                    }
                }
            }
            // True here when every screenshot came from the cache or no URL was usable, since the
            // state map is then empty.
            if (checkAllScreenshotsReady()) {
                adInfo.setAppScreenshotsLocalPath(localPathMap);
                screenshotsReady = true;
            }
        } else {
            screenshotsReady = true;
        }
        // A non-video ad needs no video. For a video ad the URL goes to the cache with no
        // emptiness check, unlike the other assets.
        if (adInfo.isVideoAd()) {
            String videoUrl = adInfo.getVideoUrl();
            String localPath2 = downloader.readValue(videoUrl);
            if (!TextUtils.isEmpty(localPath2)) {
                Logger.debugArgs(StringDecoder.decode(new byte[]{}, 105), new Object[0]);
                adInfo.setVideoLocalPath(localPath2);
                videoReady = true;
            } else {
                Logger.debugArgs(ByteStringDecoder.decode(new byte[]{}, 51), new Object[0]);
                downloadUrl(videoUrl);
            }
        } else {
            videoReady = true;
        }
        // Finishes at once when everything was cached or not needed; otherwise MaterialCallback
        // repeats this check after each download event.
        tryFinishLoad();
    }

    // 检查是否所有截图就绪
    public final boolean checkAllScreenshotsReady() {
        // An empty map means nothing is pending and counts as ready. Null values are treated as
        // settled.
        if (screenshotStates.isEmpty()) {
            return true;
        }
        for (Map.Entry<String, Boolean> entry : screenshotStates.entrySet()) {
            Boolean bool = entry.getValue();
            if (bool != null && !bool.booleanValue()) {
                return false;
            }
        }
        return true;
    }

    // 检查是否至少有一张截图下载成功
    public final boolean hasAnyAssetLoaded() {
        // An empty map counts as success. Cached screenshots are never put here, so with one
        // cached and two failed downloads this returns false.
        if (assetStates.isEmpty()) {
            return true;
        }
        for (Map.Entry<String, Boolean> entry : assetStates.entrySet()) {
            Boolean bool = entry.getValue();
            if (bool != null && bool.booleanValue()) {
                return true;
            }
        }
        return false;
    }

    // 尝试完成加载
    public final void tryFinishLoad() {
        // All four flags must hold. The video frame is stored under the ad id before success is
        // posted, and the observer is then detached so no further download events reach this
        // loader.
        if (imageReady && videoReady && iconReady && screenshotsReady) {
            RewardAdStore.getInstance().putFrame(adInfo.getId(), extractVideoFrame());
            postSuccess();
            downloader.removeObserver(materialCallback);
            materialCallback = null;
        }
    }

    // 提取视频帧
    public final Bitmap extractVideoFrame() {
        String videoPath = adInfo.getVideoLocalPath();
        // Returns null when the local video path fails FileUtils.isValidPath.
        if (!FileUtils.isValidPath(videoPath)) {
            return null;
        }
        Bitmap bitmap = null;
        try {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(videoPath);
            long timeUs = 0;
            // The metadata text is parsed as a long, and timeUs stays 0 if that fails. The parsed
            // value times 1000 goes to getFrameAtTime, which takes microseconds. Any later
            // exception returns whatever bitmap was read, possibly null.
            String durationStr = retriever.extractMetadata(9);
            try {
                timeUs = Long.parseLong(durationStr);
            } catch (Exception ignored) {
            }
            bitmap = retriever.getFrameAtTime(timeUs * 1000, 2);
            Logger.debug(StringDecoder.decode(new byte[]{}, 76), ByteStringDecoder.decode(new byte[]{}, 163));
            retriever.release();
        } catch (Exception e) {
        }
        return bitmap;
    }

    // 创建展示Intent
    public final void createLaunchIntent(Activity activity) {
        // isOtherType ads open RewardVideoAdActivityNew and all others open RewardVideoAdActivity;
        // only the ad id travels in the intent.
        if (ViewSizeResolver.isOtherType(adInfo.getTemplateType())) {
            launchIntent = new Intent(activity, (Class<?>) RewardVideoAdActivityNew.class);
        } else {
            launchIntent = new Intent(activity, (Class<?>) RewardVideoAdActivity.class);
        }
        long id = adInfo.getId();
        launchIntent.putExtra(ByteStringDecoder.decode(new byte[]{}, 220), id);
    }

    // 下载素材，首次下载时注册监听器
    public final void downloadUrl(String url) {
        // One observer serves every URL of the current load, and CacheManager calls it with each
        // URL that finishes or fails.
        if (materialCallback == null) {
            materialCallback = new MaterialCallback();
            downloader.addObserver(materialCallback);
        }
        downloader.request(url);
    }

    // 展示广告
    public void show(Activity activity, RewardVideoAd.RewardVideoInteractionListener interactionListener) {
        try {
            // Needs a finished load, since adInfo is set in preloadAssets. Otherwise only an error
            // is logged, showing which of the two values was null.
            if (adInfo != null && activity != null) {
                Logger.debug(StringDecoder.decode(new byte[]{}, 211), ByteStringDecoder.decode(new byte[]{}, 174));
                adInfo.setLaunchActivity(activity);
                // The ad, now holding the launch activity, is stored again under the same id that
                // createLaunchIntent writes into the intent.
                AdInfoCache.put(adInfo.getId(), adInfo);
                createLaunchIntent(activity);
                // The interaction listener stays in RewardAdStore under the ad id until discardAd
                // removes it.
                if (RewardAdStore.getInstance().getListener(adInfo.getId()) != interactionListener) {
                    RewardAdStore.getInstance().setListener(adInfo.getId(), interactionListener);
                }
                activity.startActivity(launchIntent);
                return;
            }
            Logger.error(StringDecoder.decode(new byte[]{}, 154), StringDecoder.decode(new byte[]{}, 229) + (adInfo == null) + StringDecoder.decode(new byte[]{}, 215) + (activity == null));
        } catch (Exception e) {
            Logger.errorWithThrowable(StringDecoder.decode(new byte[]{}, 228), StringDecoder.decode(new byte[]{}, 184), e);
        }
    }

    // 触发成功回调
    public final void postSuccess() {
        // Posts to the main thread, so onAdLoadSuccess arrives there whatever thread completed the
        // last download.
        ThreadUtils.runOnMainThread(new Runnable() {

            @Override
            public void run() {
                notifySuccess();
            }
        });
    }

    // 通知加载成功
    public final void notifySuccess() {
        Logger.debug(ByteStringDecoder.decode(new byte[]{}, 115), ByteStringDecoder.decode(new byte[]{}, 78));
        RewardVideoAd.RewardVideoLoadListener rewardVideoLoadListener = loadListener;
        if (rewardVideoLoadListener != null) {
            rewardVideoLoadListener.onAdLoadSuccess();
        }
    }

    // 触发错误回调
    public final void postErrorAsync(ErrorInfo error) {
        // Used for download failures; the errors raised in onAdsLoaded call notifyError directly
        // instead.
        ThreadUtils.runOnMainThread(new Runnable() {

            @Override
            public void run() {
                notifyError(error);
            }
        });
    }

    // 通知加载错误
    public final void notifyError(ErrorInfo errorInfo) {
        String errorDetail = ByteStringDecoder.decode(new byte[]{}, 169) + errorInfo.getErrorCode() + ByteStringDecoder.decode(new byte[]{}, 20) + errorInfo.getErrorMsg();
        Logger.error(ByteStringDecoder.decode(new byte[]{}, 31), errorDetail);
        RewardVideoAd.RewardVideoLoadListener rewardVideoLoadListener = loadListener;
        if (rewardVideoLoadListener != null) {
            rewardVideoLoadListener.onAdLoadFailed(errorInfo.getErrorCode(), errorInfo.getErrorMsg());
        }
    }

    // 素材下载监听器
    public class MaterialCallback implements CacheManager.Observer {
        public MaterialCallback() {
        }

        /**
         * A failed screenshot is marked settled but unsuccessful, and once all have settled,
         * screenshotsReady becomes whether any download succeeded. Example: two pending
         * screenshots, one loaded and one failed, give screenshotsReady true, and loading goes on
         * through tryFinishLoad.
         */
        @Override
        public void onFailed(String url) {
            Logger.error(StringDecoder.decode(new byte[]{}, 252), ByteStringDecoder.decode(new byte[]{}, 51) + url);
            if (adInfo != null) {
                if (TextUtils.equals(url, adInfo.getAssetImageUrl())) {
                    RewardAdLoader.this.imageReady = false;
                } else if (TextUtils.equals(url, adInfo.getIconUrl())) {
                    RewardAdLoader.this.iconReady = false;
                } else if (TextUtils.equals(url, adInfo.getVideoUrl())) {
                    RewardAdLoader.this.videoReady = false;
                } else if (RewardAdLoader.this.screenshotStates.containsKey(url)) {
                    RewardAdLoader.this.screenshotStates.put(url, true);
                    RewardAdLoader.this.assetStates.put(url, false);
                    if (RewardAdLoader.this.checkAllScreenshotsReady()) {
                        RewardAdLoader.this.screenshotsReady = RewardAdLoader.this.hasAnyAssetLoaded();
                    }
                    if (RewardAdLoader.this.screenshotsReady) {
                        adInfo.setAppScreenshotsLocalPath(RewardAdLoader.this.localPathMap);
                    }
                }
            }
            // A failed image, icon or video, or a fully settled screenshot set with no success,
            // ends the load with ERROR_3000 and detaches the observer. Any other failure, such as
            // one screenshot of several, only re-checks completion.
            if (adInfo != null && (TextUtils.equals(url, adInfo.getAssetImageUrl()) || TextUtils.equals(url, adInfo.getVideoUrl()) || TextUtils.equals(url, adInfo.getIconUrl()) || (RewardAdLoader.this.checkAllScreenshotsReady() && !RewardAdLoader.this.screenshotsReady))) {
                postErrorAsync(new ErrorInfo(MimoAdError.ERROR_3000));
                downloader.removeObserver(this);
                RewardAdLoader.this.materialCallback = null;
            } else {
                tryFinishLoad();
            }
        }

        /**
         * Each finished URL is matched against the image, icon and video in that order, then
         * against the pending screenshots, and its cached path is copied onto adInfo. A URL
         * matching none of them only triggers the completion check.
         */
        @Override
        public void onLoaded(String url) {
            Logger.debugArgs(ByteStringDecoder.decode(new byte[]{}, 6), new Object[0]);
            if (adInfo != null) {
                if (TextUtils.equals(url, adInfo.getAssetImageUrl())) {
                    RewardAdLoader.this.imageReady = true;
                    adInfo.setImgLocalPath(downloader.readValue(url));
                } else if (TextUtils.equals(url, adInfo.getIconUrl())) {
                    RewardAdLoader.this.iconReady = true;
                    adInfo.setIconLocalPath(downloader.readValue(url));
                } else if (TextUtils.equals(url, adInfo.getVideoUrl())) {
                    RewardAdLoader.this.videoReady = true;
                    adInfo.setVideoLocalPath(downloader.readValue(url));
                } else if (RewardAdLoader.this.screenshotStates.containsKey(url)) {
                    RewardAdLoader.this.screenshotStates.put(url, true);
                    RewardAdLoader.this.assetStates.put(url, true);
                    RewardAdLoader.this.localPathMap.put(url, downloader.readValue(url));
                    // screenshotsReady turns true only when the last pending screenshot settles;
                    // the paths of failed ones are absent from the map passed on.
                    if (RewardAdLoader.this.checkAllScreenshotsReady()) {
                        RewardAdLoader.this.screenshotsReady = true;
                        adInfo.setAppScreenshotsLocalPath(RewardAdLoader.this.localPathMap);
                    }
                }
            }
            tryFinishLoad();
        }
    }

    // 丢弃广告资源
    public void discardAd() {
        // Only the interaction listener registered by show is removed, keyed by ad id; before a
        // load has set adInfo this does nothing.
        if (adInfo != null) {
            RewardAdStore.getInstance().removeListener(adInfo.getId());
        }
    }
}
