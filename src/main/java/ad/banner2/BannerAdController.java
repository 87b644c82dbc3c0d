/*
 * Drives one banner ad slot. render stores the ad info and listener, then builds a BannerAdView on
 * the main thread whose callbacks come back to this controller. When that view reports it is
 * shown, onShown attaches it to the container, adds a fresh ShownOverlayView and creates an
 * ExposureChecker that leads to reportShow. Clicks, close and failures are sent to the event
 * reporter and to the app's interaction listener. updateAdInfo builds a replacement view that
 * slides in over the current one once it reports shown. release cancels the pending check and
 * empties the container.
 */
package ad.banner2;

import ad.banner.view.BannerAdView;
import widget.ads.view.base.common.exposure.ShownOverlayView;
import ad.tracking.AdMonitorTracker;
import ad.tracking.AdParams;
import app.ads.overlay.ExposureChecker;
import app.ads.util.Logger;
import app.ads.util.ViewHelper;
import app.ads.util.reflect.DeviceInfo;
import app.analytics.AnalyticsTracker;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.miui.zeus.mimo.sdk.BannerAd;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import lib.strings.codec.base.impl.TextDecoder;
import lib.strings.codec.base.impl.table.StringDecoder;

import adsdk.core.internal.common.base.click.AdClickHandler;

import java.math.BigDecimal;

public class BannerAdController implements
    BannerAdView.BannerViewListener, ShownOverlayView.OnShownListener {

  public Handler mainHandler;
  public Context context;
  public BaseAdInfo adInfo;
  public ViewGroup container;
  public BannerAdView bannerView;
  public float scale;
  public boolean slideIn;
  public AdClickHandler<BaseAdInfo> clickHandler;
  public BannerAd.BannerInteractionListener interactionListener;
  public AdMonitorTracker<BaseAdInfo> eventReporter;
  /**
   * Set when render starts and passed with every analytics event; it stays 0 if render was never
   * called.
   */
  public long requestTime = 0L;

  // 曝光
  public ShownOverlayView shownView;
  /**
   * Runnable queued on mainHandler. It is created in onShown and only runs after restartTimeout
   * posts it; cancelTimeout and release remove it again.
   */
  public ExposureChecker timeoutTask;

  public BannerAdController(Context context, AdMonitorTracker<BaseAdInfo> reporter) {
    // The application context is kept so the controller holds no activity; the activity itself is
    // handed to the ad info in render.
    this.context = context.getApplicationContext();
    this.eventReporter = reporter;
    // Bound to the main looper, so view building, exposure checks and animations run on the UI
    // thread whatever thread calls in.
    mainHandler = new Handler(Looper.getMainLooper());
    clickHandler = new AdClickHandler<>(this.context, reporter);
  }

  public void render(final Activity activity, final BaseAdInfo info, ViewGroup container, final float scale,
      BannerAd.BannerInteractionListener listener) {
    requestTime = System.currentTimeMillis();
    // initialize view and fields
    Logger.debug(TextDecoder.decode(new byte[]{}, 226), TextDecoder.decode(new byte[]{}, 134));
    this.adInfo = info;
    this.interactionListener = listener;

    // A null info fails at once with error 2001 through notifyRenderFail, which also clears the
    // listener, and no view is built.
    if (info == null) {
      notifyRenderFail(MimoAdError.ERROR_2001.ERROR_CODE, MimoAdError.ERROR_2001.ERROR_MSG);

      Logger.error(StringDecoder.decode(new byte[]{}, 5), StringDecoder.decode(new byte[]{}, 42));
        return;
    }

    info.setLaunchActivity(activity);

    // create the ad view on the main thread
    this.scale = scale;
    this.container = container;
    // Building happens later on the main thread, so render returns before bannerView is set. An
    // updateAdInfo call made right after render can still find bannerView null and return early.
    // Any exception while building goes to onLoadFailed.
    mainHandler.post(new Runnable() {
      @Override
      public void run() {
        try {

          Logger.debug(TextDecoder.decode(new byte[]{}, 153), TextDecoder.decode(new byte[]{}, 66));
          bannerView = new BannerAdView(context);
          bannerView.setViewListener(BannerAdController.this);
          bannerView.setAdInfo(info);
        } catch (Exception e) {
          Logger.errorWithThrowable(TextDecoder.decode(new byte[]{}, 200), TextDecoder.decode(new byte[]{}, 71), e);
          onLoadFailed();
        }
      }
    });
  }

  public void updateAdInfo(final BaseAdInfo info) {
    Logger.debug(StringDecoder.decode(new byte[]{}, 98), TextDecoder.decode(new byte[]{}, 61));
    // A finished render is required. If the container, the info or the current view is missing, it
    // only logs which of the three is null.
    if (container == null || info == null || bannerView == null) {
      Logger.error(TextDecoder.decode(new byte[]{}, 35),
              StringDecoder.decode(new byte[]{}, 190) + (container == null)
              + StringDecoder.decode(new byte[]{}, 105)
              + (info == null) + TextDecoder.decode(new byte[]{}, 168) + (bannerView == null));
      return;
    }

    mainHandler.post(new Runnable() {
      @Override
      public void run() {
        try {
          // slideIn is never reset, so every attach after the first update animates. The new view
          // is not stored in bannerView here; it takes that place only when the switch animation
          // ends or is cancelled.
          slideIn = true;
          BannerAdView bannerAdView = new BannerAdView(context);
          bannerAdView.setViewListener(BannerAdController.this);
          bannerAdView.setAdInfo(info);
          adInfo = info;
        } catch (Exception e) {
          Logger.errorWithThrowable(StringDecoder.decode(new byte[]{}, 64), StringDecoder.decode(new byte[]{}, 21), e);
          onLoadFailed();
        }
      }
    });
  }

  public ViewGroup getContainer() {
    return container;
  }

  @Override
  public void onLoadFailed() {
    Logger.error(StringDecoder.decode(new byte[]{}, 162), StringDecoder.decode(new byte[]{}, 181));
    // report other event
    AnalyticsTracker.trackAdEvent(adInfo.getUpId(), adInfo,
            StringDecoder.decode(new byte[]{}, 190),
            StringDecoder.decode(new byte[]{}, 4), requestTime, StringDecoder.decode(new byte[]{}, 7));

    if (interactionListener != null) {
      interactionListener.onRenderFail(MimoAdError.ERROR_3000.ERROR_CODE,
          MimoAdError.ERROR_3000.ERROR_MSG);
    }
  }

  @Override
  public void onShown(final BannerAdView adView) {
    Logger.debug(TextDecoder.decode(new byte[]{}, 153), StringDecoder.decode(new byte[]{}, 68));
    // report event
    AnalyticsTracker.trackAdEvent(adInfo.getUpId(), adInfo,
            StringDecoder.decode(new byte[]{}, 125),
            TextDecoder.decode(new byte[]{}, 48), requestTime, "");

    // With no container the view is not attached and no exposure tracking starts, but the listener
    // is still told that rendering succeeded.
    if (container != null) {
      // switch ad view
      attachView(adView) ;

      // Any overlay still in the container is taken out before a new one is added, so only one
      // remains.
      shownView = findShownView(container);
      if (shownView != null) {
        container.removeView(shownView);
      }

      shownView = new ShownOverlayView(container);
      // start check exposure
      timeoutTask = new ExposureChecker(mainHandler, container, new ExposureChecker.OnAdShowListener() {
        @Override
        public void onAdShow() {
          reportShow();
        }
      });
      shownView.setOnShownListener(this);
      container.addView(shownView);
    }

    if (interactionListener != null) {
      interactionListener.onRenderSuccess();
    }
  }

  @Override
  public void onItemClicked(View clickView, AdParams adParams) {
    ClickAreaType clickAreaType = ViewHelper.getClickAreaType(clickView);
    // If the click handler rejects the click area, the click is dropped: no event is tracked and
    // the app gets no callback.
    if (!clickHandler.shouldHandleClick(adInfo, clickAreaType)) {
      return;
    }

    // handle click action
    Logger.debug(StringDecoder.decode(new byte[]{}, 6), StringDecoder.decode(new byte[]{}, 225));
    // The click event is queued before the click action runs and before the app is notified.
    eventReporter.trackEventAsync(AdEvent.CLICK, adInfo, adParams);
    clickHandler.onAdClick(adInfo, clickAreaType);

    // back to app
    notifyAdClick();
  }

  @Override
  public void onCloseClicked() {
    Logger.debug(StringDecoder.decode(new byte[]{}, 119), TextDecoder.decode(new byte[]{}, 188));
    eventReporter.trackEventAsync(AdEvent.CLOSE, adInfo, null);

    notifyAdDismiss();
    // The listener hears of the dismissal before release empties the container and frees the click
    // handler.
    release();
  }

  @Override
  public void cancelTimeout() {
    Logger.debug(TextDecoder.decode(new byte[]{}, 58), TextDecoder.decode(new byte[]{}, 94));
    if (timeoutTask != null) {
      mainHandler.removeCallbacks(timeoutTask);
    }
  }

  @Override
  public void restartTimeout() {
    Logger.debug(StringDecoder.decode(new byte[]{}, 241), StringDecoder.decode(new byte[]{}, 163));
    if (timeoutTask != null) {
      // Removing before posting keeps at most one queued copy of the check.
      mainHandler.removeCallbacks(timeoutTask);
      mainHandler.post(timeoutTask);
    }
  }

  public void release() {
    Logger.debug(StringDecoder.decode(new byte[]{}, 201), StringDecoder.decode(new byte[]{}, 75));
    if (timeoutTask != null) {
      mainHandler.removeCallbacks(timeoutTask);
    }

    if (container != null) {
      // Removes both the banner and the overlay. Because bannerView is then null, a later
      // playSwitchAnimation logs and returns without animating.
      container.removeAllViews();
    }
    clickHandler.release();
    bannerView = null;
  }

  public final void notifyAdClick() {
    Logger.debug(TextDecoder.decode(new byte[]{}, 61), StringDecoder.decode(new byte[]{}, 142));
    if (interactionListener != null) {
      interactionListener.onAdClick();
    }
  }

  public final void reportShow() {
    Logger.debug(StringDecoder.decode(new byte[]{}, 144), StringDecoder.decode(new byte[]{}, 8));
    // report event
    eventReporter.trackEvent(AdEvent.VIEW, adInfo);
    if (interactionListener != null) {
      interactionListener.onAdShow();
    }
  }

  public final void notifyAdDismiss() {
    Logger.debug(StringDecoder.decode(new byte[]{}, 28), TextDecoder.decode(new byte[]{}, 79));
    if (interactionListener != null) {
      interactionListener.onAdDismiss();
      // Cleared after the call, so a second dismissal or a later render failure never reaches the
      // app.
      interactionListener = null;
    }
  }

  public final void notifyRenderFail(int errorCode, String errorMsg) {
    String logMsg = StringDecoder.decode(new byte[]{}, 73) + errorCode + TextDecoder.decode(new byte[]{}, 95) + errorMsg;
    Logger.error(StringDecoder.decode(new byte[]{}, 203), logMsg);
    if (interactionListener != null) {
      interactionListener.onRenderFail(errorCode, errorMsg);
      interactionListener = null;
    }
  }

  public final void attachView(BannerAdView adView) {
    Logger.debug(TextDecoder.decode(new byte[]{}, 147), TextDecoder.decode(new byte[]{}, 179));
    // Both -1 values are MATCH_PARENT, so the banner fills the container.
    FrameLayout.LayoutParams bannerLayout = new FrameLayout.LayoutParams(-1, -1);
    if (!slideIn) {
      container.removeAllViews();
      container.addView(adView, bannerLayout);
    } else {
      // The incoming view starts offset by the smaller screen dimension. The switch animation then
      // brings it to zero while the old view moves out the other way.
      adView.setTranslationX(DeviceInfo.getMinScreenSize(context));
      container.removeAllViews();
      container.addView(adView, bannerLayout);
      playSwitchAnimation(adView);
    }

    // Clamps the stored scale and writes the result back to the field. For example, -0.5 becomes
    // 0.01, 1.5 becomes 1, and 0.8 stays as it is. 0 is not below zero, so it also passes
    // unchanged.
    BigDecimal bigValue = BigDecimal.valueOf(scale);
    BigDecimal value_0 = BigDecimal.valueOf(0.0);
    BigDecimal value_1 = BigDecimal.valueOf(1.0);
    if (bigValue.compareTo(value_0) < 0) {
      scale = 0.01f;
    }
    if (bigValue.compareTo(value_1) > 0) {
      scale = 1f;
    }
    if (adView.getBannerRoot() != null) {
      adView.getBannerRoot().setScaleX(scale);
      adView.getBannerRoot().setScaleY(scale);
    }
  }

  public final void playSwitchAnimation(final BannerAdView adView) {
    Logger.debug(TextDecoder.decode(new byte[]{}, 113), StringDecoder.decode(new byte[]{}, 158));
    if (bannerView == null) {
      Logger.error(StringDecoder.decode(new byte[]{}, 97), TextDecoder.decode(new byte[]{}, 22));
      return;
    }

    int screenWidth = DeviceInfo.getMinScreenSize(context);
    // The first animator runs on the current view from its present X translation to minus the
    // screen size. The second runs on the incoming view from plus that size to zero. Both play
    // together.
    ObjectAnimator animCurrent = ObjectAnimator.ofFloat(bannerView, StringDecoder.decode(new byte[]{}, 156), bannerView.getTranslationX(), -screenWidth);
    ObjectAnimator animNext = ObjectAnimator.ofFloat(adView, TextDecoder.decode(new byte[]{}, 102), screenWidth, 0.0f);
    AnimatorSet animatorSet = new AnimatorSet();
    animatorSet.playTogether(animCurrent, animNext);
    animatorSet.addListener(new Animator.AnimatorListener() {
      @Override
      public void onAnimationStart(Animator animator) {

      }

      @Override
      public void onAnimationEnd(Animator animator) {
        // When the animation ends, the old view is released and the new one becomes bannerView.
        // When it is cancelled, the new one takes over without the old one being released.
        if (bannerView != null) {
          bannerView.release();
        }
        bannerView = adView;
      }

      @Override
      public void onAnimationCancel(Animator animator) {
        bannerView = adView;
      }

      @Override
      public void onAnimationRepeat(Animator animator) {

      }
    });
    animatorSet.start();
  }

  /**
   * Returns the first direct child that is a ShownOverlayView, or null if there is none; nested
   * descendants are not searched.
   */
  public ShownOverlayView findShownView(ViewGroup insetView) {
    int count = insetView.getChildCount();
    for (int i = 0; i < count; i++) {
      final View child = insetView.getChildAt(i);
      if (child instanceof ShownOverlayView) {
        final ShownOverlayView superShownView = (ShownOverlayView) child;
        return superShownView;
      }
    }

    return null;
  }
}
