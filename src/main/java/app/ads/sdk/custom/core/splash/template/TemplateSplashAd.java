/*
 * Shows a splash ad inside a caller's container by inflating a layout chosen from the host
 * activity, filling its views from a BaseAdInfo and wiring their clicks. show checks its inputs,
 * then builds the views on the main thread, starts a countdown task and a timeout, fades the
 * container in and reports the view. A content click, a countdown click or the timeout all end in
 * handleDismiss, which fades the container out and tells the listener. The fields hold state
 * shared between show, the callbacks and fadeOut, so they are only meaningful after show has
 * passed its checks.
 */
package app.ads.sdk.custom.core.splash.template;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.miui.zeus.mimo.sdk.SplashAd;
import com.miui.zeus.mimo.sdk.ad.splash.SplashAdTemplateType;
import com.miui.zeus.mimo.sdk.ad.splash.view.SplashSkipCountDownView;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;
import com.miui.zeus.mimo.sdk.view.EventRecordRelativeLayout;
import com.miui.zeus.mimo.sdk.view.MimoTemplateFiveElementsView;
import com.miui.zeus.mimo.sdk.view.WebViewActivity;

import app.ads.sdk.custom.core.common.AdClickHelper;
import ad.tracking.AdMonitorTracker;
import app.ads.util.AppContext;
import app.ads.util.ActivityUtils;
import app.ads.util.Logger;
import app.ads.util.TimeUtils;
import app.ads.util.ThreadUtils;
import app.ads.util.ResourceIds;
import app.ads.util.ViewHelper;
import app.analytics.AnalyticsTracker;
import app.task.LoggedTask;
import adsdk.core.base.impl.internal.state.ActivityHolder;
import adsdk.core.base.impl.internal.state.AdInfoCache;
import app.ads.sdk.core.lib.anim.BounceAnimation;
import adsdk.core.internal.common.base.click.AdClickHandler;
import codec.strings.runtime.text.decoder.StringDecoder;
import codec.strings.runtime.text.decoder.StringDecoder2;

/**
 * 自定义的开屏广告类，使用 {@link BaseAdInfo} 完成模板渲染。
 */
public class TemplateSplashAd {

    /**
     * A quarter of a second, used by both fadeInView and fadeOut for the alpha animation.
     */
    public static final int FADE_DURATION = TimeUtils.ONE_SECOND_MILLIS / 4;
    /**
     * Five seconds; fadeInView posts timeoutTask with this delay, so an untouched ad dismisses
     * itself.
     */
    public static final int SPLASH_DURATION = TimeUtils.ONE_SECOND_MILLIS * 5;

    /**
     * Assigned in show before the null check, so it may be null after a failed show;
     * notifyLoadFailed tolerates that but the click and tracking paths do not.
     */
    public BaseAdInfo adInfo;
    public ViewGroup container;
    public SplashAd.SplashAdListener listener;

    /**
     * The inflated template root; trackEvent reads its recorded view events for clicks, so it must
     * be set before any click listener fires.
     */
    public EventRecordRelativeLayout splashLayout;
    public BounceAnimation bounceAnimation;
    /**
     * Seconds shown on the skip view; show writes it once and the scheduled task rewrites and
     * decrements it.
     */
    public int countDown = 5;
    /**
     * Set by show just before rendering and passed to the shown and failed analytics events; on an
     * early failure it keeps its previous value, 0 on a new instance.
     */
    public long startTime;
    /**
     * Runs the countdown task; fadeOut cancels it once the fade-out ends.
     */
    public AdClickHelper clickHelper = new AdClickHelper();
    /**
     * Chosen from the host activity in show and supplies the layout id to inflate.
     */
    public SplashAdTemplateType templateType;

    /**
     * Decides whether a click on a given area counts and performs the click action; release frees
     * it.
     */
    public AdClickHandler<BaseAdInfo> clickHandler;

    public AdMonitorTracker<BaseAdInfo> monitorTracker;

    /**
     * Field initializers, including timeoutTask, run before this body, and the tracker is built
     * first because the click handler takes it.
     */
    public TemplateSplashAd() {
        Context context = AppContext.getContext();
        monitorTracker = new AdMonitorTracker<>(context, StringDecoder2.decode(new byte[]{}, 216));
        clickHandler = new AdClickHandler<>(context, monitorTracker);
    }

    /**
     * Each content view gets its own listener from here; all of them share one path, so changing
     * click behaviour means changing this method.
     */
    public final View.OnClickListener createClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the area tag that findViewAndTag put on the view in show, such as picture
                // or button.
                ClickAreaType area = ViewHelper.getClickAreaType(v);
                // When the handler rejects the area, nothing is tracked and the ad stays up.
                if (!clickHandler.shouldHandleClick(adInfo, area)) {
                    return;
                }
                Logger.debug(StringDecoder2.decode(new byte[]{}, 123), StringDecoder.decode(new byte[]{}, 176));
                // Tracked before the click action so the click report goes out even if opening the
                // target moves the user away.
                trackEvent(AdEvent.CLICK);
                clickHandler.onAdClick(adInfo, area);
                // Reports the click to the listener and then dismisses the splash.
                handleClick();
            }
        };
    }

    /**
     * 所有需要销毁的广告组件在这里进行销毁资源，但不主动触发事件上报
     */
    public void release() {
        // Only frees resources; the listener hears nothing, and the scheduled countdown task is
        // not cancelled here.
        if (clickHandler != null) {
            clickHandler.release();
        }
        if (container != null) {
            container.removeAllViews();
        }
        // Removes a pending timeout so handleDismiss cannot fire on views that are already gone.
        cancelTimeout();
    }

    /**
     * 广告加载入口
     */
    public void show(BaseAdInfo baseAdInfo,
                     final ViewGroup adContainer,
                     SplashAd.SplashAdListener listener) {
        Logger.debug(StringDecoder2.decode(new byte[]{}, 74), StringDecoder.decode(new byte[]{}, 240));
        this.listener = listener;
        adInfo = baseAdInfo;
        // The listener is stored first so it can still receive this failure.
        if (baseAdInfo == null || adContainer == null) {
            Logger.error(StringDecoder.decode(new byte[]{}, 159), StringDecoder2.decode(new byte[]{}, 225)
                    + (baseAdInfo == null) + StringDecoder.decode(new byte[]{}, 82) + (adContainer == null));
            notifyLoadFailed(MimoAdError.ERROR_3001);
            return;
        }
        // check image path 拿到资源文件目录,广告素材文件
        final String imgPath = baseAdInfo.getImgLocalPath();
        // Without a local image there is nothing to render, so the load fails before any view is
        // touched.
        if (TextUtils.isEmpty(imgPath)) {
            notifyLoadFailed(MimoAdError.ERROR_3000);
            return;
        }

        startTime = System.currentTimeMillis();
        // The template depends on the activity that hosts the container.
        templateType = SplashAdTemplateType.typeOf(ActivityUtils.getActivity(adContainer));
        container = adContainer;
        // Attaches the launch activity to the ad info before it is shown.
        adInfo.setLaunchActivity(ActivityHolder.getInstance().getLaunchActivity());

        // View work is posted to the main thread, so show may return before rendering happens or
        // fails.
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // Any exception while inflating or binding turns into a load failure plus a render
                // failure; views already added are left in the container.
                try {
                    splashLayout = (EventRecordRelativeLayout)
                            ViewHelper.inflateLayout(container.getContext(), templateType.getLayoutId());

                    //adContainer添加广告view
                    container.addView(splashLayout);

                    // Each lookup finds a view by an id resolved from a resource name and tags it
                    // with a click area; a missing view comes back null and is skipped by the
                    // checks below.
                    ImageView imgView = (ImageView) ViewHelper.findViewAndTag(splashLayout, ResourceIds.getDimenId(StringDecoder2.decode(new byte[]{108, 5, 104, 7, 88, 43, 91, 55, 86, 37, 77, 18, 112, 17, 114, 25, 126, 12, 99, 22, 120, 28}, 1)), ClickAreaType.TYPE_PICTURE);
                    TextView msgView = (TextView) ViewHelper.findViewAndTag(splashLayout, ResourceIds.getDimenId(StringDecoder.decode(new byte[]{}, 162)), ClickAreaType.TYPE_ADMARK);
                    TextView titleText = (TextView) ViewHelper.findViewAndTag(splashLayout, ResourceIds.getDimenId(StringDecoder.decode(new byte[]{}, 151)), ClickAreaType.TYPE_BRAND);
                    TextView desTextView = (TextView) ViewHelper.findViewAndTag(splashLayout, ResourceIds.getDimenId(StringDecoder2.decode(new byte[]{}, 70)), ClickAreaType.TYPE_SUMMARY);
                    ViewGroup clickBtn = (ViewGroup) ViewHelper.findViewAndTag(splashLayout, ResourceIds.getDimenId(StringDecoder.decode(new byte[]{}, 133)), ClickAreaType.TYPE_OTHER);
                    TextView adTextView = (TextView) ViewHelper.findViewAndTag(splashLayout, ResourceIds.getDimenId(StringDecoder2.decode(new byte[]{}, 62)), ClickAreaType.TYPE_BUTTON);
                    // Found without a click area tag, since its items open links instead of
                    // counting as ad clicks.
                    MimoTemplateFiveElementsView fiveElementsView = (MimoTemplateFiveElementsView) ViewHelper.findView(splashLayout, ResourceIds.getDimenId(StringDecoder.decode(new byte[]{}, 248)));

                    //跳过倒计时
                    final SplashSkipCountDownView counDowView = (SplashSkipCountDownView) ViewHelper.findViewAndTag(splashLayout,
                            ResourceIds.getDimenId(StringDecoder.decode(new byte[]{}, 21)), ClickAreaType.TYPE_COUNTDOWN);

                    if (imgView != null) {
                        Glide.with(container.getContext()).load(imgPath).into(imgView);
                    }

                    if (msgView != null) {
                        msgView.setText(adInfo.getAdMarkSpannable());
                    }
                    if (titleText != null) {
                        titleText.setText(adInfo.getTemplateAppName());
                    }
                    if (desTextView != null) {
                        desTextView.setText(adInfo.getSummary());
                    }
                    if (adTextView != null) {
                        adTextView.setText(adInfo.getButtonName());
                        // The button text starts bouncing as soon as it is filled.
                        bounceView(adTextView);
                    }

                    // Shows the starting value, 5, before the first tick.
                    if (counDowView != null) {
                        String s = String.valueOf(countDown);
                        counDowView.setCountDown(s);
                    }

                    if (fiveElementsView != null) {
                        fiveElementsView.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 4)));
                        fiveElementsView.a(null, adInfo.getAppDeveloper(), adInfo.getAppVersion(),
                                adInfo.getAppPrivacy(), adInfo.getAppPermission(), true, true);
                        // Hidden entirely when the ad info does not ask for app elements.
                        fiveElementsView.setVisibility(adInfo.isUseAppElements() ? View.VISIBLE : View.GONE);
                        // Both callbacks open the string they receive in the in-app web view;
                        // openWebView ignores empty strings.
                        fiveElementsView.setOnItemClickListener(new MimoTemplateFiveElementsView.g() {
                            @Override
                            public void a(View view, String s) {
                                openWebView(s);
                            }

                            @Override
                            public void b(View view, String s) {
                                openWebView(s);
                            }
                        });
                    }

                    // setClickListener skips null views, so a template lacking some of these views
                    // still works.
                    setClickListener(imgView, createClickListener());
                    setClickListener(msgView, createClickListener());
                    setClickListener(titleText, createClickListener());
                    setClickListener(desTextView, createClickListener());
                    setClickListener(clickBtn, createClickListener());
                    setClickListener(adTextView, createClickListener());

                    // The skip view tracks a close, not a click, and dismisses without calling
                    // onAdClick.
                    setClickListener(counDowView, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            trackEvent(AdEvent.CLOSE);
                            handleDismiss();
                        }
                    });

                    // Each run shows countDown then decrements it; from 5, the runs show 5, 4, 3,
                    // 2, 1 and leave 0, and a later run shows 0 because negative values are reset
                    // first.
                    clickHelper.schedule(1000L, 1000L, new Runnable() {
                        @Override
                        public void run() {
                            if (countDown <= 0) {
                                countDown = 0;
                            }
                            if (counDowView != null) {
                                String s = String.valueOf(countDown);
                                counDowView.setCountDown(s);
                            }
                            countDown--;
                        }
                    });

                    // Animates the container itself and starts the five-second timeout.
                    fadeInView(container);
                    trackEvent(AdEvent.VIEW);
                    notifyShown();
                } catch (Exception e) {
                    Logger.errorWithThrowable(StringDecoder2.decode(new byte[]{}, 20), StringDecoder.decode(new byte[]{}, 185), e);
                    notifyLoadFailed(MimoAdError.ERROR_3001);
                    if (listener != null) {
                        listener.onAdRenderFailed();
                    }
                }
            }
        });
    }

    /**
     * Makes the container visible before animating alpha from 0 to 1 over FADE_DURATION.
     */
    public final void fadeInView(View view) {
        Logger.debug(StringDecoder.decode(new byte[]{}, 158), StringDecoder.decode(new byte[]{}, 134));

        // Posted here, not in show, so the timeout counts from rendering rather than from the show
        // call.
        scheduleTimeout();

        container.setVisibility(View.VISIBLE);
        AlphaAnimation alpha = new AlphaAnimation(0, 1);
        alpha.setDuration(FADE_DURATION);
        view.startAnimation(alpha);
    }

    /**
     * Keeps one BounceAnimation; a running one is cancelled before it is replayed on the given
     * view.
     */
    public final void bounceView(View view) {
        if (view != null) {
            if (bounceAnimation != null && bounceAnimation.isRunning()) {
                bounceAnimation.cancelAnimation();
            }
            if (bounceAnimation == null) {
                bounceAnimation = new BounceAnimation(false);
            }
            bounceAnimation.playOn(view);
            bounceAnimation.start();
        }
    }

    /**
     * Posting twice without cancelling would leave two timeouts; cancelTimeout removes every
     * posting of this task.
     */
    public final void scheduleTimeout() {
        AppContext.getMainHandler().postDelayed(timeoutTask, SPLASH_DURATION);
    }

    /**
     * Reached from the skip view, from a click and from the timeout; the listener is told before
     * the fade-out finishes.
     */
    public final void handleDismiss() {
        Logger.debug(StringDecoder2.decode(new byte[]{}, 43), StringDecoder.decode(new byte[]{}, 131));

        // Also cancels the timeout, so a click or skip stops the automatic dismissal.
        fadeOut();
        if (listener != null) {
            listener.onAdDismissed();
        }
    }

    /**
     * onAdClick comes before onAdDismissed, so listeners see the click first.
     */
    public final void handleClick() {
        Logger.debug(StringDecoder2.decode(new byte[]{}, 5), StringDecoder.decode(new byte[]{}, 245));

        if (listener != null) {
            listener.onAdClick();
        }
        handleDismiss();
    }

    public final void notifyShown() {
        Logger.debug(StringDecoder.decode(new byte[]{}, 48), StringDecoder.decode(new byte[]{}, 12));
        // Uses startTime from show so the event can carry time since rendering began.
        AnalyticsTracker.trackAdEvent(adInfo.getUpId(), adInfo, StringDecoder2.decode(new byte[]{}, 23), StringDecoder2.decode(new byte[]{}, 45), startTime, "");
        if (listener != null) {
            listener.onAdShow();
        }
    }

    /**
     * Builds a log message from the error code and text, then passes the same code and text to the
     * listener.
     */
    public final void notifyLoadFailed(MimoAdError error) {
        String errorMsg = StringDecoder.decode(new byte[]{}, 129) +
                error.ERROR_CODE + StringDecoder2.decode(new byte[]{}, 130) + error.ERROR_MSG;
        Logger.error(StringDecoder2.decode(new byte[]{}, 166), errorMsg);
        // Analytics needs the ad info; when show got a null one only the log and listener run.
        if (adInfo != null) {
            AnalyticsTracker.trackAdEvent(adInfo.getUpId(), adInfo, StringDecoder2.decode(new byte[]{}, 76), StringDecoder.decode(new byte[]{}, 6), startTime, StringDecoder.decode(new byte[]{}, 164));
        }
        if (listener != null) {
            listener.onAdLoadFailed(error.ERROR_CODE, error.ERROR_MSG);
        }
    }

    /**
     * Clicks are sent asynchronously with the layout's recorded touch data; other events are sent
     * directly without it.
     */
    public final void trackEvent(AdEvent event) {
        Logger.debugArgs(StringDecoder.decode(new byte[]{}, 3), new Object[]{});
        if (event == AdEvent.CLICK) {
            monitorTracker.trackEventAsync(event, adInfo, splashLayout.getViewEventInfo());
        } else {
            monitorTracker.trackEvent(event, adInfo);
        }
    }

    /**
     * Null-safe helper, since template views may be absent.
     */
    public final void setClickListener(View view, View.OnClickListener listener) {
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }

    /**
     * Removes every pending posting of timeoutTask from the main handler; a no-op when none is
     * queued.
     */
    public final void cancelTimeout() {
        AppContext.getMainHandler().removeCallbacks(timeoutTask);
    }

    //在 WebViewActivity 中打开链接
    public final void openWebView(String url) {
        // Every failure here is logged and swallowed, and empty links, a missing container or a
        // dead activity return quietly.
        try {
            if (TextUtils.isEmpty(url)) {
                return;
            }
            if (container == null) {
                return;
            }
            Activity activity = ActivityUtils.getActivity(container);
            if (activity == null || ActivityUtils.isActivityDead(activity)) {
                return;
            }
            // The ad info is cached under its id, which goes in the intent, so the web view
            // activity can look it up by that id.
            AdInfoCache.put(adInfo.getId(), adInfo);
            Intent intent = new Intent(activity, WebViewActivity.class);

            // Starts the activity as a new task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(StringDecoder2.decode(new byte[]{}, 150), adInfo.getId());
            intent.putExtra(StringDecoder2.decode(new byte[]{}, 139), url);
            intent.putExtra(StringDecoder2.decode(new byte[]{}, 54), StringDecoder.decode(new byte[]{}, 144));

            activity.startActivity(intent);
            Logger.info(StringDecoder2.decode(new byte[]{44, 92, 48, 81, 34, 74, 11, 111, 58, 115, 48, 95, 49, 69, 55, 88, 52, 88, 61, 79}, 127), StringDecoder.decode(new byte[]{}, 205));
        } catch (Exception e) {
            Logger.errorWithThrowable(StringDecoder2.decode(new byte[]{}, 131), StringDecoder2.decode(new byte[]{}, 129), e);
        }
    }

    /**
     * Cancels the timeout first so it cannot fire again during the fade.
     */
    public final void fadeOut() {
        Logger.debug(StringDecoder2.decode(new byte[]{}, 42), StringDecoder.decode(new byte[]{}, 36));
        cancelTimeout();

        AlphaAnimation alpha = new AlphaAnimation(1, 0);
        alpha.setDuration(FADE_DURATION);
        // Cleanup waits for the animation to end, so the views stay visible while fading.
        alpha.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Clears and hides the container, then stops the countdown task.
                container.removeAllViews();
                container.setVisibility(View.GONE);
                clickHelper.cancel();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        container.startAnimation(alpha);
    }

    /**
     * Wrapped in LoggedTask, which runs doWork; the same instance is posted and removed so
     * cancelTimeout can find it.
     */
    public Runnable timeoutTask = new LoggedTask(StringDecoder2.decode(new byte[]{}, 219), StringDecoder.decode(new byte[]{}, 139)) {
        @Override
        public void doWork() throws Exception {
            // Same path as the skip view, but no close event is tracked.
            handleDismiss();
        }
    };

}
