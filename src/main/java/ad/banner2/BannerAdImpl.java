/*
 * Loads one banner ad for a slot, caches its image before it reports success, renders it through
 * one of two view paths, and then refreshes it in place. loadAd sends a request through
 * NetworkLoader. onAdListLoaded takes the first ad on a pool thread, passes its DSP weight to the
 * listener and calls loadImage, which ends in notifyLoadSuccess or a failure posted to the main
 * thread. renderBanner reads the ad field, so it must follow a success; it picks BannerRenderer or
 * BannerAdController by template type and registers activity callbacks. The first onAdShow sets
 * refreshCount and refreshDelay from the ad. RefreshTask then requests a replacement each interval
 * while the container is at least 20% visible, until the count runs out or the activity pauses.
 */
package ad.banner2;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.miui.zeus.mimo.sdk.BannerAd;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import ad.load.queue.AdInfoCallback;
import ad.tracking.AdMonitorTracker;
import app.ad.json.AdJsonPayload;
import app.ads.util.AppContext;
import app.ads.util.Logger;
import app.ads.util.ThreadPools;
import app.ads.util.ThreadUtils;
import app.ads.util.ViewHelper;
import app.ads.util.ViewSizeResolver;
import app.cache.CacheManager;
import app.cache.ImageCacheManager;
import app.error.ErrorInfo;
import app.loader.NetworkLoader;
import strings.StringDecoder;
import strings.StringDecoder2;

import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONArray;

/**
 * Banner广告加载、展示与轮播刷新的实现类。
 * <p>
 * <ul>
 * <li>生命周期感知：管理 Activity 生命周期，页面暂停时停止轮播，恢复时重新安排轮播。</li>
 * <li>轮播逻辑：处理广告曝光后的定时刷新、轮播计数维护以及符合条件的刷新请求。</li>
 * <li>可见性检测：在轮播请求前检查广告容器的可见比例，不可见时不发起请求。</li>
 * <li>监听器转发：在业务监听器与实际广告交互之间提供代理层。</li>
 * </ul>
 */
public class BannerAdImpl {
    
    /**
     * Set by loadAd and read by every success, failure and DSP-weight path, so loadAd must run
     * before any of them.
     */
    public BannerAd.BannerLoadListener loadListener;
    
    /** 广告控制器 */
    public BannerAdController bannerController;
    
    /**
     * Renders templates for which ViewSizeResolver.isNonStandardKey is true, and bannerController
     * renders all others; both share adMonitorTracker.
     */
    public BannerRenderer bannerRenderer;
    
    /**
     * Shared image cache: readValue gives a local path for a URL, and only a non-empty value
     * counts as a hit. Every observer hears about every URL, so each one filters by URL.
     */
    public CacheManager imageLoader;
    
    /** 用于定时刷新的 Handler */
    public Handler mainHandler;
    
    // =========================================================
    // 界面与资源管理 (UI & Resources)
    // =========================================================
    
    /** 当前关联的 Activity 实例，用于生命周期回调过滤 */
    public Activity activity;
    
    /** 广告内容的核心数据 */
    public BaseAdInfo ad;
    
    /** Activity 生命周期回调 */
    public Application.ActivityLifecycleCallbacks lifecycleCallbacks;
    
    /** 监听器转发器 */
    public InteractionForwarder interactionForwarder;
    
    /** 广告轮播刷新：剩余轮播次数 */
    public int refreshCount;
    
    /** 广告轮播刷新：轮播间隔 (ms) */
    public long refreshDelay;
    
    /** 标记：是否为首次曝光 */
    public boolean firstImpression = true;
    
    /** 广告轮播刷新：定时刷新任务 */
    public RefreshTask refreshTask;
    
    /** 广告轮播刷新：刷新得到的广告信息 */
    public BaseAdInfo currentAd;
    
    /** 是否已注册 Activity 生命周期回调 */
    public boolean registered = false;
    
    /**
     * Activity 生命周期驱动的轮播刷新任务开关。
     * 当 Activity 处于前台 (onResume) 时为 true，处于后台 (onPause) 时为 false。
     */
    public boolean refreshEnabled = true;
    
    /** 广告图片加载回调的引用 */
    public ImageCacheCallback imageCacheCallback;
    
    /** 广告容器的直接引用 */
    public ViewGroup container;
    
    /** 广告位ID */
    public String slotId;
    
    /** 广告监测组件 */
    public AdMonitorTracker<BaseAdInfo> adMonitorTracker;
    
    /**
     * Builds both render paths over one AdMonitorTracker. It also creates the single RefreshTask
     * that every post and removal on mainHandler refers to.
     */
    public BannerAdImpl() {
        Context context = AppContext.getContext();
        this.adMonitorTracker = new AdMonitorTracker<>(context, StringDecoder.decode(new byte[]{}, 115));
        this.bannerController = new BannerAdController(context, adMonitorTracker);
        this.bannerRenderer = new BannerRenderer(context, adMonitorTracker);
        this.imageLoader = ImageCacheManager.getInstance();
        // RefreshTask is posted on this handler, and pause and release remove it from the same
        // handler.
        this.mainHandler = AppContext.getWorkHandler();
        this.refreshTask = new RefreshTask();
    }
    
    /**
     * 注册 Activity 生命周期监听，用于控制刷新任务。
     */
    public final void registerLifecycleCallbacks() {
        // A second call, for example from a later renderBanner on the same instance, returns here,
        // so callbacks are added at most once per instance.
        if (registered) {
            return;  // 避免重复注册
        } else {
            registered = true;
        }
        
        Application application = AppContext.getApplication();
        
        if (application == null) {
            Logger.error(StringDecoder.decode(new byte[]{}, 246), StringDecoder.decode(new byte[]{}, 205));
            return;
        }
        
        // The callbacks fire for every activity of the app, so each handler compares canonical
        // class names with the activity given at render time. Another instance of the same
        // activity class also matches.
        String className = activity.getClass().getCanonicalName();
        // The callback object is created once and kept, so unregisterLifecycleCallbacks removes
        // the same instance that was added.
        if (lifecycleCallbacks == null) {
            lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                }
                
                @Override
                public void onActivityStarted(Activity activity) {
                
                }
                
                @Override
                public void onActivityResumed(Activity activity) {
                    if (TextUtils.equals(className, activity.getClass().getCanonicalName())) {
                        String msg = className + StringDecoder2.decode(new byte[]{}, 52);
                        Logger.debug(StringDecoder2.decode(new byte[]{}, 147), msg);
                        // Resume turns the refresh chain back on and posts a new run, because
                        // pause removed the pending one.
                        refreshEnabled = true;
                        scheduleRefresh();
                    }
                }
                
                @Override
                public void onActivityPaused(Activity activity) {
                    if (TextUtils.equals(className, activity.getClass().getCanonicalName())) {
                        String msg = className + StringDecoder2.decode(new byte[]{}, 194);
                        Logger.debug(StringDecoder.decode(new byte[]{}, 89), msg);
                        // Clearing the flag stops RefreshTask from posting itself again, and
                        // removeCallbacks drops the run already waiting.
                        refreshEnabled = false;
                        mainHandler.removeCallbacks(refreshTask);
                    }
                }
                
                @Override
                public void onActivityStopped(Activity activity) {
                
                }
                
                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }
                
                @Override
                public void onActivityDestroyed(Activity activity) {
                    if (TextUtils.equals(className, activity.getClass().getCanonicalName())) {
                        // When the host activity is destroyed, both renderers are released, these
                        // callbacks are unregistered and pending refreshes are dropped.
                        release();
                    }
                }
            };
        }
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }
    
    /**
     * 尝试加载广告图片资源。若缓存命中则直接成功，否则注册缓存回调并发起预加载。
     *
     * @param ad 待加载图片资源的广告信息。
     */
    public final void loadImage(BaseAdInfo ad) {
        // Success is reported only after the image is local, so the ad is rendered from a cached
        // file.
        String url = ad.getAssetImageUrl();
        
        // 1. 尝试从缓存获取图片路径
        String localPath = imageLoader.readValue(url);
        
        if (!TextUtils.isEmpty(localPath)) {
            // 缓存命中：直接设置路径并通知加载成功
            Logger.debugArgs(StringDecoder.decode(new byte[]{}, 146));
            ad.setImgLocalPath(localPath);
            notifyLoadSuccess(ad);
        } else {
            // 缓存未命中：注册回调，并发起真正的预加载
            Logger.debugArgs(StringDecoder2.decode(new byte[]{}, 208));
            // A cache miss adds a new observer. That observer removes itself after a matching load
            // or failure.
            ImageCacheCallback callback = new ImageCacheCallback(ad);
            
            imageLoader.addObserver(callback);
            
            imageLoader.request(url);
        }
    }
    
    /**
     * 图片加载失败时，通过 ThreadUtils 回调传入的监听器。
     *
     * @param errorInfo 错误详情。
     */
    public final void postLoadFailed(final ErrorInfo errorInfo) {
        // Moves the failure to the main thread, as notifyLoadSuccess does for success, so the
        // listener always runs there.
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                notifyLoadFailed(errorInfo);
            }
        });
    }
    
    /**
     * Hands the ad's DSP weight JSONArray to the load listener through a method found by
     * reflection. This happens only when the listener's class name contains a given string. A
     * missing weight or any reflection error is only logged, and the load goes on to loadImage.
     */
    public final void notifyDspWeight(BaseAdInfo ad) {
        if (ad.getDspWeight() == null) {
            Logger.debug(StringDecoder2.decode(new byte[]{}, 171), StringDecoder.decode(new byte[]{}, 163));
            return;
        }
        
        try {
            if (!loadListener.getClass()
                    .toString()
                    .contains(StringDecoder.decode(new byte[]{}, 53))) {
                return;
            }
            
            Class<?> listenerClass = Class.forName(StringDecoder.decode(new byte[]{}, 25));
            final Method dspWeightMethod = listenerClass.getMethod(StringDecoder2.decode(new byte[]{}, 2), JSONArray.class);
            dspWeightMethod.setAccessible(true);
            dspWeightMethod.invoke(loadListener, ad.getDspWeight());
        } catch (Exception e) {
            Logger.debugWithThrowable(StringDecoder.decode(new byte[]{}, 57), StringDecoder2.decode(new byte[]{}, 64), e);
        }
    }
    
    /**
     * 根据广告模板类型，显示刷新得到的广告素材。
     *
     * @param ad 已加载素材的广告信息。
     */
    public final void showAd(BaseAdInfo ad) {
        Logger.debug(StringDecoder.decode(new byte[]{}, 147), StringDecoder2.decode(new byte[]{}, 207));
        // currentAd is copied into ad only when InteractionForwarder.onRenderSuccess fires.
        this.currentAd = ad;
        
        // 根据模板类型选择不同的展示控制器
        if (ViewSizeResolver.isNonStandardKey(this.ad.getTemplateType())) {
            bannerRenderer.showBanner(ad);
        } else {
            bannerController.updateAdInfo(ad);
        }
    }
    
    /**
     * Counterpart of loadImage for refreshes. On a cache hit it shows the ad at once; on a miss it
     * shows it after the image arrives. A failed image is only logged, so the old ad stays on
     * screen.
     */
    public final void resolveImageAndShow(BaseAdInfo ad) {
        final String url = ad.getAssetImageUrl();
        String localPath = imageLoader.readValue(url);
        if (!TextUtils.isEmpty(localPath)) {
            Logger.debugArgs(StringDecoder.decode(new byte[]{}, 62));
            ad.setImgLocalPath(localPath);
            showAd(ad);
        } else {
            Logger.debugArgs(StringDecoder.decode(new byte[]{}, 192));
            imageLoader.addObserver(new CacheManager.Observer() {
                @Override
                public void onLoaded(String loadedUrl) {
                    // The cache tells every observer about every URL, so only a load of this ad's
                    // URL leads to a show.
                    if (TextUtils.equals(url, loadedUrl)) {
                        String localPath = imageLoader.readValue(loadedUrl);
                        ad.setImgLocalPath(localPath);
                        showAd(ad);
                    }
                }
                
                @Override
                public void onFailed(String failedUrl) {
                    Logger.debugArgs(StringDecoder.decode(new byte[]{}, 174));
                }
            });
            imageLoader.request(url);
        }
    }
    
    /**
     * 通用加载失败处理。记录日志并通知业务侧的监听器。
     *
     * @param errorInfo 错误详情。
     */
    public final void notifyLoadFailed(ErrorInfo errorInfo) {
        // Logs the error code and message before the listener hears of them. The listener may be
        // null here, so it is checked.
        String logFail = StringDecoder.decode(new byte[]{}, 80) + errorInfo.getErrorCode()
                         + StringDecoder2.decode(new byte[]{}, 199) + errorInfo.getErrorMsg();
        Logger.error(StringDecoder2.decode(new byte[]{}, 112), logFail);
        if (loadListener != null) {
            loadListener.onAdLoadFailed(errorInfo.getErrorCode(), errorInfo.getErrorMsg());
        }
    }
    
    //============================================================================
    // 资源释放方法
    //============================================================================
    
    public void release() {
        // Only the views, the activity callbacks and the pending task go. ad, currentAd and the
        // refresh counters keep their values.
        bannerController.release();
        bannerRenderer.release();
        unregisterLifecycleCallbacks();
        mainHandler.removeCallbacks(refreshTask);
    }
    
    public final void scheduleRefresh() {
        // Nothing is posted before the first impression sets the count and delay, or after the
        // count reaches 0. For example, a count of 3 and a delay of 30000 posts a run 30 s later.
        if (ad == null || refreshCount <= 0 || refreshDelay <= 0) {
            return;
        }
        mainHandler.postDelayed(refreshTask, refreshDelay);
    }
    
    /**
     * 轮播刷新时请求新的广告数据。
     */
    public final void requestDspAds() {
        // Sends the same payload as loadAd. Its callback shows the first ad through
        // resolveImageAndShow and does not tell the load listener. A failure is only logged.
        Logger.debug(StringDecoder.decode(new byte[]{}, 61), StringDecoder2.decode(new byte[]{}, 45));
        
        AdJsonPayload adu = new AdJsonPayload();
        adu.retryCount = 1;
        adu.message = slotId;
        adu.adRef = new AdInfoCallback() {
            @Override
            public void onAdInfoLoaded(final List<BaseAdInfo> adList) {
                // List handling moves to the shared pool, as in onAdListLoaded, so the network
                // callback thread only submits it.
                ThreadPools.scheduledExecutor.submit(new Runnable() {
                    @Override
                    public void run() {
                        if (adList == null || adList.size() == 0) {
                            Logger.debug(StringDecoder.decode(new byte[]{}, 86), StringDecoder.decode(new byte[]{}, 75));
                            return;
                        }
                        resolveImageAndShow(adList.get(0));
                    }
                });
            }
            
            @Override
            public void onFailure(ErrorInfo errorInfo) {
                Logger.debugArgs(StringDecoder.decode(new byte[]{}, 203));
            }
            
        };
        NetworkLoader.getInstance().load(adu);
    }
    
    /**
     * 渲染已加载的 Banner 广告。
     *
     * @param activity                当前界面
     * @param container               承载广告视图的容器
     * @param basicHeight             基础高度
     * @param interactionListener     广告交互的回调
     */
    public void renderBanner(Activity activity, ViewGroup container, float basicHeight, BannerAd.BannerInteractionListener interactionListener) {
        if (container == null) {
            Logger.error(StringDecoder.decode(new byte[]{}, 2), StringDecoder.decode(new byte[]{}, 4));
        }
        
        Logger.debug(StringDecoder.decode(new byte[]{}, 113), StringDecoder.decode(new byte[]{}, 246));
        
        // 1. 设置引用
        this.activity = activity;
        this.container = container;
        // Each render makes a new forwarder around the caller's listener, so impressions of this
        // render drive refresh scheduling.
        this.interactionForwarder = new InteractionForwarder(interactionListener);
        
        // showAd and isVisibleEnough use the same template check, so all three agree on which
        // component holds the view.
        if (ViewSizeResolver.isNonStandardKey(ad.getTemplateType())) {
            bannerRenderer.render(activity, ad, container, basicHeight, interactionForwarder);
        } else {
            bannerController.render(activity, ad, container, basicHeight, interactionForwarder);
        }
        
        // 2. 注册生命周期监听（以实现自动刷新/暂停）
        registerLifecycleCallbacks();
    }
    
    /**
     * 广告请求成功回调。在线程池中处理结果，上报 DSP 权重并加载图片。
     *
     * @param adList 广告数据列表
     */
    public final void onAdListLoaded(final List<BaseAdInfo> adList) {
        // The result is handled on the pool and only the first ad of the list is used. A null or
        // empty list reports ERROR_2001 to the listener.
        ThreadPools.scheduledExecutor.submit(new Runnable() {
            @Override
            public void run() {
                {
                    Logger.debug(StringDecoder2.decode(new byte[]{}, 218), StringDecoder.decode(new byte[]{}, 4));
                    
                    if (adList == null || adList.size() == 0) {
                        notifyLoadFailed(new ErrorInfo(MimoAdError.ERROR_2001));
                        return;
                    }
                    
                    notifyDspWeight(adList.get(0));
                    
                    loadImage(adList.get(0));
                }
            }
        });
    }
    
    /**
     * 执行可见性检测，判断广告容器是否达到指定可见比例。
     */
    public final boolean isVisibleEnough() {
        // True when at least 20% (.2f) of the container that rendered the ad is visible. When it
        // is not, RefreshTask skips the request without spending a count.
        if (ViewSizeResolver.isNonStandardKey(ad.getTemplateType())) {
            return ViewHelper.isViewVisibleRatio(bannerRenderer.getContainer(), .2f);
        }
        // 检查广告容器是否可见且达到阈值
        return ViewHelper.isViewVisibleRatio(bannerController.getContainer(), .2f);
    }
    
    /**
     * 外部调用接口：发起广告请求。
     *
     * @param slotId 广告位ID
     * @param loadListener 加载回调
     */
    public void loadAd(String slotId, BannerAd.BannerLoadListener loadListener) {
        Logger.debug(StringDecoder.decode(new byte[]{}, 184), StringDecoder.decode(new byte[]{}, 33));
        
        // Listener and slot are kept for later: requestDspAds reuses slotId, and the success and
        // failure paths use the listener.
        this.loadListener = loadListener;
        this.slotId = slotId;
        
        AdJsonPayload adu = new AdJsonPayload();
        // A retryCount of 1, with the slot ID as the message, is the payload that requestDspAds
        // also builds.
        adu.retryCount = 1;
        adu.message = slotId;
        adu.adRef = new AdInfoCallback() {
            @Override
            public void onAdInfoLoaded(final List<BaseAdInfo> adList) {
                onAdListLoaded(adList);
            }
            
            @Override
            public void onFailure(ErrorInfo errorInfo) {
                notifyLoadFailed(errorInfo);
            }
        };
        NetworkLoader.getInstance().load(adu);
    }
    
    public void unregisterLifecycleCallbacks() {
        final Application application = AppContext.getApplication();
        if (application == null) {
            Logger.error(StringDecoder.decode(new byte[]{}, 147), StringDecoder.decode(new byte[]{}, 144));
            return;
        }
        // registered stays true after this, so a later renderBanner on this instance does not
        // register again.
        if (lifecycleCallbacks != null) {
            application.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
        }
    }
    
    public final void notifyLoadSuccess(final BaseAdInfo ad) {
        // ad is set before the post to the main thread, so a renderBanner called from
        // onBannerAdLoadSuccess already sees it.
        this.ad = ad;
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                loadListener.onBannerAdLoadSuccess();
            }
        });
    }
    
    //============================================================================
    // 定时更新广告数据模块
    //============================================================================
    
    /**
     * 轮播定时刷新任务。触发时根据剩余次数、间隔和广告容器可见性决定是否请求新的广告数据。
     */
    public class RefreshTask implements Runnable {
        @Override
        public void run() {
            try {
                // Removing itself first leaves at most one run pending, even when onAdShow has
                // also posted this task.
                mainHandler.removeCallbacks(this);
                // Checked again at run time because the count may have reached 0 since the post.
                if (refreshCount <= 0 || refreshDelay <= 0) {
                    return;
                }
                
                if (isVisibleEnough()) {
                    Logger.debug(StringDecoder2.decode(new byte[]{}, 226), StringDecoder.decode(new byte[]{}, 108));
                    requestDspAds();
                    // A count is spent only when a request is actually sent. For example, a count
                    // of 2 with a hidden container stays 2, and the next interval tries again.
                    refreshCount -= 1;
                } else {
                    Logger.debug(StringDecoder2.decode(new byte[]{}, 218), StringDecoder.decode(new byte[]{}, 14));
                }
                
                // Posts itself again only while the activity is resumed; onActivityResumed
                // restarts the chain. Any exception above ends this run, and the chain with it,
                // because the repost is inside the try.
                if (refreshEnabled) {
                    mainHandler.postDelayed(refreshTask, refreshDelay);
                }
            } catch (Exception e) {
            }
        }
    }
    
    /**
     * 将广告交互事件转发给业务监听器，并在曝光后安排轮播刷新。
     */
    public class InteractionForwarder implements BannerAd.BannerInteractionListener {
        public BannerAd.BannerInteractionListener delegate;
        
        public InteractionForwarder(BannerAd.BannerInteractionListener listener) {
            this.delegate = listener;
        }
        
        @Override
        public void onAdClick() {
            Logger.debug(StringDecoder.decode(new byte[]{}, 97), StringDecoder2.decode(new byte[]{}, 61));
            if (delegate != null) {
                delegate.onAdClick();
            }
        }
        
        @Override
        public void onAdDismiss() {
            Logger.debug(StringDecoder.decode(new byte[]{}, 83), StringDecoder2.decode(new byte[]{}, 75));
            if (delegate != null) {
                delegate.onAdDismiss();
            }
        }
        
        @Override
        public void onAdShow() {
            Logger.debug(StringDecoder.decode(new byte[]{}, 251), StringDecoder.decode(new byte[]{}, 172));
            if (delegate != null) {
                delegate.onAdShow();
            }
            
            // The first impression takes the maximum circulation count and the interval from the
            // loaded ad. Later impressions come from refreshed ads and only take their interval,
            // so the count keeps falling from its first value. For example, a count of 3 allows
            // three refresh requests in all.
            if (firstImpression) {
                firstImpression = false;
                if (ad != null) {
                    refreshCount = ad.getCirculationMaxTime();
                    refreshDelay = ad.getRefreshInterval();
                }
            } else {
                if (currentAd != null) {
                    refreshDelay = currentAd.getRefreshInterval();
                }
            }

            // This post and RefreshTask's own repost may both be pending. The run that fires first
            // removes the other, so one request follows.
            scheduleRefresh();
        }
        
        @Override
        public void onRenderFail(int errCode, String errorMsg) {
            String logFail = StringDecoder2.decode(new byte[]{}, 225) + errCode + StringDecoder2.decode(new byte[]{}, 110) + errorMsg;
            Logger.error(StringDecoder.decode(new byte[]{}, 3), logFail);
            
            if (delegate != null) {
                delegate.onRenderFail(errCode, errorMsg);
            }
        }
        
        @Override
        public void onRenderSuccess() {
            Logger.debug(StringDecoder2.decode(new byte[]{}, 12), StringDecoder.decode(new byte[]{}, 61));
            // A refreshed ad replaces ad only once it has rendered, so if rendering fails ad keeps
            // the last shown ad for template checks.
            if (currentAd != null) {
                ad = currentAd;
            }
            
            if (delegate != null) {
                delegate.onRenderSuccess();
            }
        }
    }
    
    /**
     * 广告图片预加载完成后的回调，用于更新 Ad 对象的本地路径并通知加载结果。
     */
    public class ImageCacheCallback implements CacheManager.Observer {
        /** 待绑定图片路径的广告信息 */
        public BaseAdInfo ad;
        
        public ImageCacheCallback(BaseAdInfo baseAdInfo) {
            this.ad = baseAdInfo;
        }
        
        @Override
        public void onLoaded(String url) {
            Logger.debugArgs(StringDecoder2.decode(new byte[]{}, 121));
            
            // The URL check keeps loads of other images from completing this ad.
            if (this.ad != null && TextUtils.equals(url, this.ad.getAssetImageUrl())) {
                String imgLocalPath = imageLoader.readValue(url);
                this.ad.setImgLocalPath(imgLocalPath);
                notifyLoadSuccess(this.ad);
                
                // 预加载完成，释放回调
                imageLoader.removeObserver(this);
                imageCacheCallback = null;
            }
        }
        
        @Override
        public void onFailed(String url) {
            String logFail = StringDecoder2.decode(new byte[]{}, 192) + url;
            Logger.error(StringDecoder.decode(new byte[]{}, 190), logFail);
            
            if (this.ad != null && TextUtils.equals(url, this.ad.getAssetImageUrl())) {
                // An image failure reaches the listener as ERROR_3000, posted to the main thread.
                postLoadFailed(new ErrorInfo(MimoAdError.ERROR_3000));
                
                // 预加载失败，释放回调
                imageLoader.removeObserver(this);
                imageCacheCallback = null;
            }
        }
    }
}
