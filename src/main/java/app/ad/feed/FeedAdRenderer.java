/*
 * Renders a feed ad from SDK ad data and relays its events to the host's listener. renderAd stores
 * the ad, builds the views through initViews, wires the video view's callbacks and reports a VIEW
 * event. bindAd stores the Activity, container and listener, registers Activity lifecycle
 * callbacks, and posts an ExposureChecker on the main-thread Handler whose show callback reaches
 * showAd. Clicks and closes from the video view flow through reportEvent to the AdMonitorTracker,
 * and closeAd ends in destroy, which also runs when the matching Activity is destroyed. The
 * methods share the public fields, so adInfo must be set before views are built or events are
 * reported.
 */
package app.ad.feed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.miui.zeus.mimo.sdk.FeedAd;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;
import com.miui.zeus.mimo.sdk.video.feed.FeedVideoView;
import com.miui.zeus.mimo.sdk.view.EventRecordFrameLayout;

import adsdk.core.base.impl.internal.state.ActivityHolder;
import adsdk.core.internal.common.base.click.AdClickHandler;
import app.ads.overlay.ExposureChecker;
import ad.tracking.AdMonitorTracker;
import app.ads.util.AppContext;
import app.ads.util.Logger;
import app.ads.util.ResourceIds;
import app.ads.util.ViewHelper;
import app.analytics.AnalyticsTracker;
import text.codec.cipher.impl.core.StringDecoder;
import text.codec.cipher.impl.core.StringDecoder2;

/**
 * Feed原生广告渲染器
 * 负责Feed流广告的视图渲染和用户交互
 */
public class FeedAdRenderer {

    public ViewGroup adContainer;             // 广告视图宿主容器
    public FeedVideoView videoView;           // 视频广告渲染视图
    public FeedAd.FeedInteractionListener listener; // 交互回调监听器

    public View rootView;                     // 广告根视图
    public BaseAdInfo adInfo;                 // 广告数据模型
    public EventRecordFrameLayout eventLayout; // 事件记录布局（用于点击坐标采集）

    // ========== 事件追踪和点击处理 ==========
    /**
     * 广告监测事件上报器
     * 负责上报曝光、点击等事件
     */
    public AdMonitorTracker<BaseAdInfo> tracker;
    /**
     * 点击处理器
     * 负责业务级别的点击逻辑处理
     */
    public AdClickHandler<BaseAdInfo> clickHandler;

    // ========== 可见性监测 ==========
    public Handler mainHandler;               // 主线程Handler
    /**
     * Created anew by each bindAd call and posted to mainHandler; destroy removes any pending post
     * of it.
     */
    public ExposureChecker showWatcher;     // 曝光检测器
    public Activity activity;                 // 所在Activity
    public boolean muted = true;              // 默认静音

    // ========== 生命周期管理 ==========
    public Application.ActivityLifecycleCallbacks lifecycleCallbacks;  // 生命周期回调（监听Activity onPause/onResume以暂停/恢复视频播放）
    /**
     * Set on the first qualifying call and never cleared, not even by destroy, so one renderer
     * registers its callbacks at most once.
     */
    public boolean hasRegisterActivityLifecycleCallbacks = false;      // 是否已注册Activity生命周期回调（防止重复注册）

    public FeedAdRenderer() {
        // 初始化事件跟踪器和点击处理器
        Context context = AppContext.getContext();
        // The tracker is created once per renderer and handed to the click handler below, so click
        // handling and event reports use the same reporter.
        this.tracker = new AdMonitorTracker<>(context, StringDecoder2.decode(new byte[]{}, 210));
        this.clickHandler = new AdClickHandler<>(context, tracker);
        // Bound to the main Looper so the exposure check posted in bindAd runs on the UI thread.
        this.mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * 注册Activity生命周期回调
     * <p>
     * 功能说明：
     * - 注册生命周期监听器，用于监听Activity的onPause和onResume事件
     * - 在Activity onPause时暂停视频播放
     * - 在Activity onResume时恢复视频播放
     * - 在Activity onDestroy时销毁渲染器资源
     * <p>
     * 注册条件：
     * - 广告数据为空或为视频广告
     * - 未注册过生命周期回调（hasRegisterActivityLifecycleCallbacks为false）
     * <p>
     * 注意事项：
     * - 需要使用AppContext.getApplication()获取Application实例
     * - 回调在destroy()方法中注销
     */
    public final void registerLifecycleCallbacks() {
        // 检查是否需要注册生命周期回调（视频广告且未注册过）
        if (!hasRegisterActivityLifecycleCallbacks
                && (adInfo == null || adInfo.isVideoAd())) {
            // 标记已注册，防止重复注册
            hasRegisterActivityLifecycleCallbacks = true;
            // 获取Application实例
            Application application = AppContext.getApplication();
            if (application == null) {
                Logger.error(StringDecoder.decode(new byte[]{}, 126), StringDecoder2.decode(new byte[]{}, 7));
                return;
            }
            // 获取当前Activity的全类名（用于匹配Activity，防止响应其他Activity的回调）
            String activityName = activity.getClass().getCanonicalName();
            // 创建生命周期回调监听器（如果还没有创建）
            if (lifecycleCallbacks == null) {
                // The callbacks capture activityName, so matching uses the Activity class seen at
                // registration; any instance of that same class matches, while Activities of other
                // classes are ignored. An existing callback object is reused instead of being
                // rebuilt.
                lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
                    @Override
                    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    }

                    @Override
                    public void onActivityStarted(Activity activity) {
                    }

                    @Override
                    public void onActivityResumed(Activity activity) {
                        // Activity onResume时，如果是当前Activity且视频播放器不为空，恢复视频播放
                        if (videoView != null
                                && adInfo.isVideoAd()
                                && TextUtils.equals(activityName, activity.getClass().getCanonicalName())) {
                            videoView.l();
                        }
                    }

                    @Override
                    public void onActivityPaused(Activity activity) {
                        // Activity onPause时，如果是当前Activity且视频播放器不为空，暂停视频播放
                        if (videoView != null
                                && adInfo.isVideoAd()
                                && TextUtils.equals(activityName, activity.getClass().getCanonicalName())) {
                            videoView.i();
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
                        // Activity onDestroy时，如果是当前Activity，销毁渲染器资源
                        if (TextUtils.equals(activityName, activity.getClass().getCanonicalName())) {
                            // destroy unregisters this same callback object and nulls
                            // lifecycleCallbacks, so no further lifecycle events reach this
                            // renderer after the matching Activity is destroyed.
                            destroy();
                        }
                    }
                };
            }
            // 注册生命周期回调（对所有Activity生效）
            application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
        }
    }

    /**
     * 注销Activity生命周期回调
     * 释放生命周期监听器，清理回调引用
     * <p>
     * 调用时机：
     * - 在destroy()方法中调用，确保资源清理
     * <p>
     * 注意事项：
     * - 调用后lifecycleCallbacks会被置为null
     */
    public void unregisterLifecycleCallbacks() {
        // 获取Application实例
        Application application = AppContext.getApplication();
        if (application == null) {
            Logger.error(StringDecoder2.decode(new byte[]{}, 91), StringDecoder2.decode(new byte[]{}, 11));
            return;
        }
        // 如果回调存在，注销它
        if (lifecycleCallbacks != null) {
            application.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
            // Clearing the reference lets a repeated destroy skip the unregister call; it does not
            // reset hasRegisterActivityLifecycleCallbacks.
            lifecycleCallbacks = null;
        }
    }

    /**
     * 发送广告事件上报
     * 根据事件类型进行不同的处理：
     * - 点击事件（CLICK）：上报时附带viewEventInfo，包含用户点击坐标等交互信息
     * - 其他事件（曝光、关闭等）：直接上报
     *
     * @param event 广告事件类型（曝光、点击、关闭等）
     */
    public final void reportEvent(AdEvent event) {
        Logger.debugArgs(StringDecoder2.decode(new byte[]{}, 220));
        // 点击事件附带viewEventInfo
        if (event == AdEvent.CLICK) {
            // Click reports read eventLayout, so initViews must have run first, and they carry the
            // interaction info that layout recorded; every other event is passed with adInfo
            // alone.
            tracker.trackEventAsync(event, adInfo, eventLayout.getViewEventInfo());
        } else {
            tracker.trackEvent(event, adInfo);
        }
    }

    /**
     * 设置视频静音状态
     * 仅对视频广告生效
     *
     * @param mute true静音，false有声播放
     */
    public void setMuted(boolean mute) {
        if (null != videoView) {
            videoView.setVideoMute(mute);
        }
        // The value is stored even when no player exists yet, so the next initViews applies it
        // when it creates the video view.
        this.muted = mute;
    }

    /**
     * 通知渲染失败
     * 记录错误日志并回调给接入方
     */
    public final void notifyRenderFailed() {
        Logger.error(StringDecoder.decode(new byte[]{}, 35), StringDecoder.decode(new byte[]{}, 187));
        if (listener != null) {
            // The same ERROR_3001 code and message are reported whatever the cause, both for null
            // ad data and for exceptions caught in renderAd.
            listener.onRenderFail(MimoAdError.ERROR_3001.ERROR_CODE, MimoAdError.ERROR_3001.ERROR_MSG);
        }
    }

    /**
     * 初始化广告视图
     * 加载广告布局，配置视频播放器和事件监听
     */
    public final void initViews() {
        // 加载原生广告布局并获取事件记录容器
        rootView = ViewHelper.inflateLayout(AppContext.getContext(), ResourceIds.getLayoutId(StringDecoder2.decode(new byte[]{}, 18)));
        // Both eventLayout and videoView are looked up inside the freshly inflated rootView; if
        // the video view is not found or has another type, the calls below throw and renderAd
        // reports a render failure.
        eventLayout = (EventRecordFrameLayout) ViewHelper.findView(rootView, ResourceIds.getDimenId(StringDecoder2.decode(new byte[]{}, 66)));

        // 初始化视频播放器
        videoView = (FeedVideoView) ViewHelper.findView(rootView, ResourceIds.getDimenId(StringDecoder.decode(new byte[]{}, 69)));
        // Applies the stored muted flag, so a setMuted call made before rendering still takes
        // effect.
        videoView.setVideoMute(muted);  // 应用静音设置
        videoView.a(adInfo);             // 绑定广告数据
        videoView.setInteractionListener(new FeedVideoView.f() {
            // Video start, pause and resume are forwarded unchanged to the host listener, each
            // null-checked because listener is only set in bindAd.
            @Override
            public void onVideoStart() {
                if (listener != null) {
                    listener.onVideoStart();
                }
            }

            @Override
            public void onVideoPause() {
                if (listener != null) {
                    listener.onVideoPause();
                }
            }

            @Override
            public void onVideoResume() {
                if (listener != null) {
                    listener.onVideoResume();
                }
            }

            // This no-argument callback is routed to closeAd, which notifies the listener, clears
            // the container, reports CLOSE and destroys the renderer.
            @Override
            public void a() {
                closeAd();
            }

            @Override
            public void a(View view) {
                // The tapped view is mapped to a ClickAreaType and the click handler may veto it;
                // only when allowed does the sequence run: business handling, then the CLICK
                // report with eventLayout's interaction info, then the listener's onAdClick.
                ClickAreaType clickAreaType = ViewHelper.getClickAreaType(view);
                // 检查是否允许触发点击
                if (!clickHandler.shouldHandleClick(adInfo, clickAreaType)) {
                    return;
                }
                Logger.debug(StringDecoder.decode(new byte[]{}, 28), StringDecoder2.decode(new byte[]{}, 246));
                // 处理广告点击逻辑
                clickHandler.onAdClick(adInfo, clickAreaType);
                reportEvent(AdEvent.CLICK);

                if (listener != null) {
                    listener.onAdClick();
                }
            }
        });
    }

    /**
     * 渲染广告视图
     * 初始化视图组件，配置广告数据，上报曝光事件
     * <p>
     * 注意事项：
     * 1. 如果广告数据为null或渲染失败，会回调notifyRenderFailed()通知接入方
     * <p>
     * 异常处理：
     * - 捕获所有异常，记录日志并通知接入方渲染失败
     *
     * @param ad 广告数据
     * @return 渲染后的广告视图，广告数据为null时返回null
     */
    public View renderAd(BaseAdInfo ad) {
        // 空数据检查
        if (ad == null) {
            Logger.error(StringDecoder2.decode(new byte[]{}, 121), StringDecoder2.decode(new byte[]{}, 245));
            notifyRenderFailed(); // 通知接入方渲染失败
            return null;
        }

        try {
            // 设置广告数据并初始化视图
            this.adInfo = ad;
            // The launch Activity is taken from the ActivityHolder singleton and attached to the
            // ad data before the views are built.
            this.adInfo.setLaunchActivity(ActivityHolder.getInstance().getLaunchActivity());
            // initViews hands adInfo to the video view, so the field must be assigned first.
            initViews();
            // 上报曝光事件
            reportEvent(AdEvent.VIEW);
        } catch (Exception e) {
            // Any exception during setup, including one from the VIEW report, is logged and turned
            // into a render failure rather than thrown to the caller.
            Logger.errorWithThrowable(StringDecoder.decode(new byte[]{}, 200), StringDecoder.decode(new byte[]{}, 60), e);
            notifyRenderFailed();
        }
        // After a caught exception this still returns rootView, which holds what initViews
        // inflated before failing, or its earlier value if inflation itself threw.
        return rootView;
    }

    /**
     * 销毁广告渲染器，释放资源
     * <p>
     * 【调用时机】
     * 1. 广告关闭时（用户点击关闭按钮）
     * 2. Activity销毁时
     * <p>
     * 【释放资源】
     * 1. 释放点击处理器
     * 2. 取消曝光检测任务
     * 3. 注销生命周期回调
     * 4. 清空Activity引用
     */
    public void destroy() {
        if (clickHandler != null) {
            clickHandler.release();
        }
        if (showWatcher != null) {
            // Only pending posts of the current showWatcher are removed, so its show callback will
            // not reach showAd afterwards unless it is posted again.
            mainHandler.removeCallbacks(showWatcher);
        }

        unregisterLifecycleCallbacks();
        // Dropping the Activity reference means the renderer no longer holds it after teardown.
        activity = null;
    }

    /**
     * 处理广告关闭事件
     * <p>
     * 关闭行为：
     * 1. 通知接入方广告已关闭
     * 2. 清空广告容器
     * 3. 上报关闭事件
     * 4. 释放占用资源
     */
    public final void closeAd() {
        Logger.debug(StringDecoder2.decode(new byte[]{}, 170), StringDecoder.decode(new byte[]{}, 255));
        // The host hears onAdClosed before the container is emptied, and CLOSE is reported before
        // destroy; reportEvent needs adInfo to be set.
        if (listener != null) {
            listener.onAdClosed();
        }
        if (adContainer != null) {
            adContainer.removeAllViews();
        }
        reportEvent(AdEvent.CLOSE);
        // destroy also unregisters the lifecycle callbacks when an Application is available, so
        // later destruction of the Activity does not call destroy a second time.
        destroy();
    }

    /**
     * 展示广告
     * 展示成功时调用，回调给接入方并上报展示事件
     */
    public final void showAd() {
        Logger.debug(StringDecoder.decode(new byte[]{}, 180), StringDecoder2.decode(new byte[]{}, 25));

        // 回调给接入方
        if (listener != null) {
            // Reached through the ExposureChecker posted in bindAd; the host is notified first,
            // then the analytics event is sent with adInfo.getUpId(), the current time in
            // milliseconds and an empty final argument, so adInfo must be non-null here.
            listener.onAdShow();
        }

        // 上报展示事件
        AnalyticsTracker.trackAdEvent(adInfo.getUpId(), adInfo, StringDecoder2.decode(new byte[]{}, 62), StringDecoder2.decode(new byte[]{}, 68), System.currentTimeMillis(), "");
    }

    /**
     * 绑定广告数据
     * 注册生命周期回调，并在主线程启动曝光检测
     *
     * @param activity        当前Activity
     * @param adContainer     外部传入的广告容器
     * @param ad              广告数据
     * @param adInteractionListener 广告交互监听
     */
    public void bindAd(Activity activity, ViewGroup adContainer, BaseAdInfo ad, FeedAd.FeedInteractionListener adInteractionListener) {
        Logger.debugArgs(StringDecoder2.decode(new byte[]{}, 54), StringDecoder.decode(new byte[]{}, 116), (ad == null ? "" : ad.getUpId()));
        // Fields are assigned before registerLifecycleCallbacks because it reads activity and
        // adInfo; a null ad still passes its condition and gets callbacks registered.
        this.adInfo = ad;
        this.activity = activity;
        this.adContainer = adContainer;
        this.listener = adInteractionListener;

        // 注册Activity生命周期回调（仅视频广告）
        registerLifecycleCallbacks();

        // 启动曝光检测
        showWatcher = new ExposureChecker(mainHandler, adContainer, new ExposureChecker.OnAdShowListener() {
            @Override
            public void onAdShow() {
                FeedAdRenderer.this.showAd();
            }
        });
        // The checker is removed from the queue and then posted once to run on the main thread,
        // and its OnAdShowListener forwards to showAd.
        mainHandler.removeCallbacks(showWatcher);
        mainHandler.post(showWatcher);
    }
}
