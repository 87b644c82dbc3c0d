/*
 * Shows a view as a window of the Activity that owns it, centred at the bottom and lifted by
 * yOffset, and can remove it after a delay. create() sets the view and the delay. show() checks
 * the view, its Activity and the window manager, adds the view once with the shared layoutParams,
 * then posts dismiss() to the main looper when delayMillis is positive. dismiss() runs the same
 * checks and removes the view only while added is set, so a repeated show or dismiss neither adds
 * nor removes twice.
 */
package app.ads.overlay;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import app.ads.util.ActivityUtils;
import app.ads.util.AppContext;
import app.ads.util.Logger;
import app.ads.util.reflect.DeviceInfo;
import app.strings.ByteStringDecoder;
import app.strings.StringDecoder;

public class FloatingPopup {
  /**
   * Built once with the object: not focusable and not touch-modal, so keys stay with the Activity
   * and touches outside the popup reach the windows beneath; the size stays WRAP_CONTENT until
   * show() copies the view's own size.
   */
  public final WindowManager.LayoutParams layoutParams = createLayoutParams();
  public View view;
  /**
   * Pixels above the bottom edge, because gravity is BOTTOM; 30 dp gives 90 px at density 3.
   */
  public int yOffset = DeviceInfo.dpToPx(AppContext.getApplication(), 30.0F);
  /**
   * Set only after addView succeeds and cleared only after removeView succeeds; show() and
   * dismiss() both check it.
   */
  public boolean added;
  public long delayMillis;

  public WindowManager windowManager;

  public static FloatingPopup create(View view, long delayMillis) {
    FloatingPopup popup = new FloatingPopup();
    popup.view = view;
    popup.delayMillis = delayMillis;
    return popup;
  }

  public WindowManager.LayoutParams createLayoutParams() {
    WindowManager.LayoutParams params = new WindowManager.LayoutParams();
    params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
        | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
        | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR
        | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM;
    params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
    params.format = PixelFormat.TRANSLUCENT;
    params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
    params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
    params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
    return params;
  }

  /**
   * The first non-null lookup is cached, so later calls reuse it even when a different Activity is
   * passed.
   */
  public final WindowManager getWindowManager(Activity activity) {
    if (windowManager == null) {
      windowManager = (WindowManager) activity.getSystemService(StringDecoder.decode(new byte[] {}, 90));
    }
    return windowManager;
  }

  public void dismiss() {
    if (view == null) {
      Logger.error(StringDecoder.decode(new byte[] {}, 179), ByteStringDecoder.decode(new byte[] {}, 110));
      return;
    }
    Activity activity = ActivityUtils.getActivity(view);
    if (activity == null || ActivityUtils.isActivityDead(activity)) {
      Logger.error(ByteStringDecoder.decode(new byte[] {}, 222), ByteStringDecoder.decode(new byte[] {}, 33));
      return;
    }

    WindowManager windowManager = getWindowManager(activity);
    if (windowManager == null) {
      Logger.error(StringDecoder.decode(new byte[] {}, 133),
          StringDecoder.decode(new byte[] {}, 83));
      return;
    }

    // If removeView throws, the error is logged and added stays true, so a later dismiss() tries
    // again.
    try {
      if (added) {
        windowManager.removeView(view);
        added = false;
      }
    } catch (Exception e) {
      Logger.errorWithThrowable(ByteStringDecoder.decode(new byte[] {}, 197),
          ByteStringDecoder.decode(new byte[] {}, 86), e);
    }

  }

  public void show() {
    if (view == null) {
      Logger.error(StringDecoder.decode(new byte[] {}, 237),
          ByteStringDecoder.decode(new byte[] {}, 90));
      return;
    }
    Activity activity = ActivityUtils.getActivity(view);
    if (activity == null || ActivityUtils.isActivityDead(activity)) {
      Logger.error(ByteStringDecoder.decode(new byte[] {}, 70),
          ByteStringDecoder.decode(new byte[] {}, 109));
      return;
    }

    WindowManager windowManager = getWindowManager(activity);
    if (windowManager == null) {
      Logger.error(ByteStringDecoder.decode(new byte[] {}, 53),
          ByteStringDecoder.decode(new byte[] {}, 65));
      return;
    }

    // Width and height come from the view's own params when it has them; otherwise they keep their
    // earlier values.
    if (!added) {
      try {
        ViewGroup.LayoutParams wrapParams = view.getLayoutParams();
        if (wrapParams != null) {
          layoutParams.width = wrapParams.width;
          layoutParams.height = wrapParams.height;
        }

        layoutParams.y = yOffset;
        // If addView throws, the error is logged and added stays false, so the next show() tries
        // again.
        windowManager.addView(view, layoutParams);
        added = true;
      } catch (Exception e) {
        Logger.errorWithThrowable(StringDecoder.decode(new byte[] {}, 111),
            StringDecoder.decode(new byte[] {}, 208), e);
      }

    }
    // This is posted on every call with a positive delay, even when the view was already added or
    // addView failed; each call schedules its own dismiss().
    if (delayMillis > 0) {
      // 在主线程上延时移除
      new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
        @Override
        public void run() {
          dismiss();
        }
      }, delayMillis);
    }

  }
}
