/*
 * Renders a Mimo banner ad into a host container on the main thread and relays its lifecycle to a
 * BannerInteractionListener. render stores the activity, ad and listener, then posts creation and
 * binding of a BannerAdView2; the view reports back through onShown, onFallback, onClose, onClick2
 * and the timeout callbacks. onShown places the view (sliding it in when slideIn is set), adds a
 * ShownOverlayView and creates the ExposureChecker that later triggers notifyShow. showBanner
 * swaps in a new ad after one is shown, and release tears down the container and click handler.
 * The listener is cleared after a dismiss or a render failure, so each of those reaches a listener
 * at most once.
 */
package ad.banner2;

import ad.banner.view.BannerAdView2;
import widget.ads.view.base.common.exposure.ShownOverlayView;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.miui.zeus.mimo.sdk.BannerAd;
import com.miui.zeus.mimo.sdk.ad.banner.BannerAdTemplateType;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import ad.tracking.AdMonitorTracker;
import ad.tracking.AdParams;
import app.ads.overlay.ExposureChecker;
import adsdk.core.internal.common.base.click.AdClickHandler;
import app.ads.util.Logger;
import app.ads.util.ViewHelper;
import app.ads.util.reflect.DeviceInfo;
import app.analytics.AnalyticsTracker;
import strcodec.runtime.support.text.decode.ByteStringDecoder;
import strcodec.runtime.support.text.decode.StringDecoder;

import java.math.BigDecimal;

public class BannerRenderer implements BannerAdView2.ViewListener, ShownOverlayView.OnShownListener {
    public BaseAdInfo adInfo;
    public Handler handler;
    /**
     * Requested banner scale, clamped into the range 0.01 to 1 by placeBanner, which writes the
     * clamped value back here.
     */
    public float scale;
    public ViewGroup container;
    public BannerAdView2 bannerView;
    public ShownOverlayView overlayView;
    /**
     * Set by showBanner; once true, every later placeBanner slides the new view in, and nothing
     * here resets it.
     */
    public boolean slideIn;
    public Activity activity;
    public BannerAd.BannerInteractionListener listener;
    public Context appContext;
    /**
     * Wall-clock time of the last render call, passed to analytics on fallback and on shown.
     */
    public long loadTime = 0;
    public AdClickHandler<BaseAdInfo> clickHandler;
    public AdMonitorTracker<BaseAdInfo> eventReporter;
    /**
     * Exposure check created in onShown; while it is null, cancelTimeout, restartTimeout and
     * release have nothing to remove.
     */
    public ExposureChecker timeoutTask;

    /**
     * The handler is bound to the main looper, so every posted view creation and exposure check
     * runs on the UI thread whichever thread calls in.
     */
    public BannerRenderer(Context context, AdMonitorTracker<BaseAdInfo> reporter) {

        appContext = context.getApplicationContext();
        eventReporter = reporter;
        handler = new Handler(Looper.getMainLooper());
        clickHandler = new AdClickHandler<>(appContext, reporter);
    }

    /**
     * Clears the listener after notifying it, so a later dismiss or callback through this listener
     * is skipped.
     */
    public final void dispatchDismiss() {
        Logger.debug(ByteStringDecoder.decode(new byte[]{}, 243), StringDecoder.decode(new byte[]{}, 175));
        if (listener != null) {
            listener.onAdDismiss();
            listener = null;
        }
    }

    @Override
    public void onFallback() {
        Logger.error(StringDecoder.decode(new byte[]{}, 229), StringDecoder.decode(new byte[]{}, 66));
        AnalyticsTracker.trackAdEvent(adInfo.getUpId(), adInfo, StringDecoder.decode(new byte[]{}, 145),
                ByteStringDecoder.decode(new byte[]{}, 30), loadTime, ByteStringDecoder.decode(new byte[]{}, 128));
        if (listener != null) {
            listener.onRenderFail(MimoAdError.ERROR_3000.ERROR_CODE, MimoAdError.ERROR_3000.ERROR_MSG);
        }
    }

    @Override
    public void onClose() {
        Logger.debug(ByteStringDecoder.decode(new byte[]{}, 187), StringDecoder.decode(new byte[]{}, 160));
        eventReporter.trackEventAsync(AdEvent.CLOSE, adInfo, null);
        dispatchDismiss();
        release();
    }

    @Override
    public void cancelTimeout() {
        Logger.debug(ByteStringDecoder.decode(new byte[]{}, 179), StringDecoder.decode(new byte[]{}, 37));
        if (timeoutTask != null) {
            handler.removeCallbacks(timeoutTask);
        }
    }

    @Override
    public void restartTimeout() {
        Logger.debug(StringDecoder.decode(new byte[]{}, 253), ByteStringDecoder.decode(new byte[]{}, 44));
        if (timeoutTask != null) {
            handler.removeCallbacks(timeoutTask);
            handler.post(timeoutTask);
        }
    }

    /**
     * The activity and listener are stored before the null check so a missing ad is still reported
     * to this caller through notifyRenderFail.
     */
    public void render(
            final Activity activity, final BaseAdInfo info, final ViewGroup container,
            float scale, BannerAd.BannerInteractionListener listener) {
        loadTime = System.currentTimeMillis();
        Logger.debug(ByteStringDecoder.decode(new byte[]{}, 210), ByteStringDecoder.decode(new byte[]{}, 210));
        adInfo = info;
        this.activity = activity;
        this.listener = listener;
        if (info == null) {
            notifyRenderFail(MimoAdError.ERROR_2001.ERROR_CODE, MimoAdError.ERROR_2001.ERROR_MSG);
            Logger.error(StringDecoder.decode(new byte[]{}, 230), ByteStringDecoder.decode(new byte[]{}, 41));
            return;
        }
        info.setLaunchActivity(activity);
        this.scale = scale;
        this.container = container;
        // The view is built on the main thread; success arrives later through onShown and failure
        // through onFallback, so render itself returns before either.
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    Logger.debug(ByteStringDecoder.decode(new byte[]{}, 42), ByteStringDecoder.decode(new byte[]{}, 69));
                    bannerView = new BannerAdView2(appContext);
                    bannerView.setViewListener(BannerRenderer.this);
                    bannerView.bind(activity, info);
                } catch (Exception e) {
                    Logger.errorWithThrowable(StringDecoder.decode(new byte[]{}, 228), StringDecoder.decode(new byte[]{}, 206), e);
                    onFallback();
                }
            }
        });
    }

    /**
     * Nulling bannerView makes later showBanner and slideAnimate calls return early; the listener
     * is not cleared here.
     */
    public void release() {
        Logger.debug(StringDecoder.decode(new byte[]{}, 91), StringDecoder.decode(new byte[]{}, 64));
        if (timeoutTask != null) {
            handler.removeCallbacks(timeoutTask);
        }
        if (container != null) {
            container.removeAllViews();
        }
        clickHandler.release();
        bannerView = null;
    }

    public ViewGroup getContainer() {
        return container;
    }

    /**
     * Logs code and message, then clears the listener so the failure is reported once.
     */
    public final void notifyRenderFail(int code, String msg) {
        String tip = StringDecoder.decode(new byte[]{}, 3) + code + ByteStringDecoder.decode(new byte[]{}, 205) + msg;
        Logger.error(StringDecoder.decode(new byte[]{}, 196), tip);
        if (listener != null) {
            listener.onRenderFail(code, msg);
            listener = null;
        }
    }

    /**
     * Invoked by the ExposureChecker; the VIEW event is tracked synchronously, while click and
     * close use the async variant.
     */
    public final void notifyShow() {
        Logger.debug(StringDecoder.decode(new byte[]{}, 158), StringDecoder.decode(new byte[]{}, 14));
        eventReporter.trackEvent(AdEvent.VIEW, adInfo);
        if (listener != null) {
            listener.onAdShow();
        }
    }

    /**
     * Animates translationX of the current banner from its present offset to minus the screen
     * width while the new view moves from plus the screen width to 0; with a 1080 px screen the
     * old one goes 0 to -1080 and the new one 1080 to 0.
     */
    public final void slideAnimate(final BannerAdView2 view) {
        Logger.debug(ByteStringDecoder.decode(new byte[]{}, 115), StringDecoder.decode(new byte[]{}, 195));
        if (bannerView == null) {
            Logger.error(ByteStringDecoder.decode(new byte[]{}, 218), ByteStringDecoder.decode(new byte[]{}, 149));
            return;
        }
        int screenWidth = DeviceInfo.getScreenWidth(appContext);
        ObjectAnimator out = ObjectAnimator.ofFloat(bannerView, ByteStringDecoder.decode(new byte[]{}, 198), bannerView.getTranslationX(), -screenWidth);
        ObjectAnimator in = ObjectAnimator.ofFloat(view, StringDecoder.decode(new byte[]{}, 121), screenWidth, 0);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(out, in);
        animatorSet.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (bannerView != null) {
                    bannerView.release();
                }
                bannerView = view;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                bannerView = view;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animatorSet.start();
    }

    public final void notifyClick() {
        Logger.debug(StringDecoder.decode(new byte[]{}, 95), StringDecoder.decode(new byte[]{}, 19));
        if (listener != null) {
            listener.onAdClick();
        }
    }

    /**
     * Only non-template-1 ads in landscape are resized; in portrait the view keeps the layout
     * params placeBanner gave it.
     */
    public final void adjustLayout(final BannerAdView2 view) {
        if (BannerAdTemplateType.typeOf(adInfo) == BannerAdTemplateType.TEMPLATE_1) {
            return;
        }
        Activity launchActivity = activity;
        //获取当前屏幕的方向
        int mCurrentOrientation = launchActivity.getResources().getConfiguration().orientation;
        if (mCurrentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Hidden until the posted runnable has a measured width, so the unadjusted size is
            // never drawn.
            view.setVisibility(View.INVISIBLE);
            view.post(new Runnable() {
                @Override
                public void run() {
                    // In landscape the banner width is kept between 1080/2340 and 1560/2340 of the screen width
                    int maxWidth = DeviceInfo.getScreenWidth(BannerRenderer.this.activity) * 1560 / 2340;
                    int minWidth = DeviceInfo.getScreenWidth(BannerRenderer.this.activity) * 1080 / 2340;
                    TextView downLoadView = view.getDownLoadView();
                    if (downLoadView != null) {
                        RelativeLayout.LayoutParams downLoadParams = (RelativeLayout.LayoutParams) downLoadView.getLayoutParams();
                        // The left margin grows linearly from 7.3dp at minWidth to 12.4dp at
                        // maxWidth; a width of 1320 on that screen adds half of 5.1dp in px,
                        // truncated by integer division. The unclamped width is used, so widths
                        // outside the range push the margin past those ends.
                        downLoadParams.leftMargin = DeviceInfo.dpToPx(view.getContext(), 7.3f) + DeviceInfo.dpToPx(view.getContext(), 5.1f) * (view.getWidth() - minWidth) / (maxWidth - minWidth);
                        downLoadParams.rightMargin = DeviceInfo.dpToPx(view.getContext(), 10.9f);
                        downLoadView.setLayoutParams(downLoadParams);
                    }
                    ViewGroup.LayoutParams params = view.getLayoutParams();
                    // Width is clamped into the range, and a width already inside it leaves params
                    // unchanged.
                    if (view.getWidth() > maxWidth) {
                        params.width = maxWidth;
                    } else if (view.getWidth() < minWidth) {
                        params.width = minWidth;
                    }
                    view.setLayoutParams(params);
                    view.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    @Override
    public void onShown(BannerAdView2 view) {
        Logger.debug(ByteStringDecoder.decode(new byte[]{}, 47), ByteStringDecoder.decode(new byte[]{}, 234));
        AnalyticsTracker.trackAdEvent(adInfo.getUpId(), adInfo, StringDecoder.decode(new byte[]{}, 38),
                ByteStringDecoder.decode(new byte[]{}, 242), loadTime, "");
        if (container != null) {
            placeBanner(view);
            // Removes an overlay left as a direct child of the container before adding a new one,
            // so the container holds at most one from this step.
            overlayView = findOverlay(container);
            if (overlayView != null) {
                container.removeView(overlayView);
            }
            overlayView = new ShownOverlayView(container);
            // The exposure check drives notifyShow, so onAdShow reaches the listener only when the
            // checker fires, not when rendering succeeds.
            timeoutTask = new ExposureChecker(handler, container, new ExposureChecker.OnAdShowListener() {
                @Override
                public void onAdShow() {
                    notifyShow();
                }
            });
            overlayView.setOnShownListener(this);
            container.addView(overlayView);
        }
        if (listener != null) {
            listener.onRenderSuccess();
        }
    }

    /**
     * Searches direct children only and returns the first overlay found, or null when none is a
     * direct child.
     */
    public ShownOverlayView findOverlay(ViewGroup rootView) {
        int count = rootView.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = rootView.getChildAt(i);
            if (child instanceof ShownOverlayView) {
                return (ShownOverlayView) child;
            }
        }
        return null;
    }

    /**
     * Requires a container, an ad and a banner already on screen; otherwise it logs which of the
     * three is missing and does nothing.
     */
    public void showBanner(final BaseAdInfo baseAdInfo) {
        Logger.debug(ByteStringDecoder.decode(new byte[]{}, 59), ByteStringDecoder.decode(new byte[]{}, 158));
        if (container == null || baseAdInfo == null || bannerView == null) {
            Logger.error(ByteStringDecoder.decode(new byte[]{}, 133), ByteStringDecoder.decode(new byte[]{}, 186) + (container == null) + StringDecoder.decode(new byte[]{}, 191) + (baseAdInfo == null) + StringDecoder.decode(new byte[]{}, 155) + (bannerView == null));
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    //加个动画消失
                    slideIn = true;
                    BannerAdView2 bannerAdView = new BannerAdView2(appContext);
                    bannerAdView.setViewListener(BannerRenderer.this);
                    bannerAdView.bind(activity, baseAdInfo);
                    // adInfo switches only after bind returns normally; if binding throws,
                    // onFallback reports against the previous ad.
                    adInfo = baseAdInfo;
                } catch (Exception e) {
                    Logger.errorWithThrowable(ByteStringDecoder.decode(new byte[]{}, 23), StringDecoder.decode(new byte[]{}, 169), e);
                    onFallback();
                }
            }
        });
    }

    @Override
    public void onClick2(View v, AdParams adParams) {
        ClickAreaType clickAreaType = ViewHelper.getClickAreaType(v);
        if (!clickHandler.shouldHandleClick(adInfo, clickAreaType)) {
            return;
        }
        Logger.debug(StringDecoder.decode(new byte[]{}, 225), ByteStringDecoder.decode(new byte[]{}, 109));
        // The CLICK event with its params is tracked before the click action runs and before the
        // listener is told.
        eventReporter.trackEventAsync(AdEvent.CLICK, adInfo, adParams);
        clickHandler.onAdClick(adInfo, clickAreaType);
        notifyClick();

    }

    /**
     * Replaces whatever the container holds with the view, filling it and centred horizontally.
     */
    public final void placeBanner(BannerAdView2 view) {
        Logger.debug(StringDecoder.decode(new byte[]{}, 109), StringDecoder.decode(new byte[]{}, 178));

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        if (!slideIn) {
            container.removeAllViews();
            container.addView(view, params);
        } else {
            // Starts the view one screen width to the right so slideAnimate can move it to 0.
            view.setTranslationX(DeviceInfo.getScreenWidth(appContext));
            container.removeAllViews();
            container.addView(view, params);
            slideAnimate(view);
        }
        adjustLayout(view);
        // BigDecimal compares the stored scale exactly; for example -0.5 becomes 0.01, 1.3 becomes
        // 1 and 0.8 is kept.
        BigDecimal decimal = BigDecimal.valueOf(this.scale);
        if (decimal.compareTo(BigDecimal.valueOf(0.0)) < 0) {
            scale = 0.01f;
        }
        if (decimal.compareTo(BigDecimal.valueOf(1.0)) > 0) {
            scale = 1f;
        }
        // Scaling is skipped when the view has no root, though the clamped scale is already
        // stored.
        if (view.getBannerRoot() == null) {
            return;
        }
        view.getBannerRoot().setScaleX(scale);
        view.getBannerRoot().setScaleY(scale);
    }
}
