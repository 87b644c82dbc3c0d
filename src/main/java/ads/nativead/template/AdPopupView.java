/*
 * Builds a full-screen ad popup on top of BaseOverlayView and fills it from the ad session and
 * adController. initViews drives setup: resolveLayout inflates a layout picked by the session's
 * style id, then the views are looked up, bound to the container callback and childViews, filled
 * with text, given listeners, and sized by adjustSize before the root is added. Later, showBitmap
 * or attachView places the creative inside contentView, together with a backdrop from
 * addBitmapView and the button row. showAdData then reveals the badge and starts an animation.
 * layoutType, orientation and the screen size are shared fields set early and read by the later
 * steps, so resolveLayout and adjustSize must run before the show methods.
 */
package ads.nativead.template;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvivel.AspectRatioLayout;
import com.action.ActionButton;
import com.zf.wkxns.mi.R;

import ad.manager.ActivityHost;
import ui.overlay.AdController;
import ui.overlay.FeedAdContainer;
import ui.overlay.banner.BaseOverlayView;
import ads.core.util.common.app.AppContext;
import app.config.loader.LogUtils;
import app.ads.util.reflect.DeviceInfo;
import app.imagecache.BitmapCache;
import ads.support.security.text.codec.StringCipher;
import ads.support.security.text.codec.StringDecoder;

public class AdPopupView extends BaseOverlayView {
  public TextView titleView;
  public View closeButton;
  public FrameLayout badgeContainer;
  /**
   * Aspect-ratio frame that holds the creative, its backdrop layers and buttonRow; children added
   * later sit above earlier ones.
   */
  public AspectRatioLayout contentView;
  public TextView descriptionView;
  /**
   * Created in code in initViews rather than inflated, and filled by setupActionLayout each time a
   * creative is shown.
   */
  public LinearLayout buttonRow;
  public TextView actionView;
  /**
   * The view with id sxd; adjustSize sets its width in landscape, and showAdData slides it in for
   * style 15.
   */
  public View indicatorView;

  /**
   * Layout resource picked by resolveLayout; several style ids share one resource.
   */
  public int layoutResId;
  /**
   * Style id copied from the session in resolveLayout; unlisted ids are replaced by 3, and 15 has
   * its own layout, image and animation path.
   */
  public int layoutType;
  public View rootView;
  /**
   * Set by adjustSize: 0 when the display is wider than tall, otherwise 1; a square screen counts
   * as 1.
   */
  public int orientation;
  public int screenWidth;
  /**
   * Display size in pixels; screenHeight is also the start value of the style-15 slide-in.
   */
  public int screenHeight;
  /**
   * Counts passes of the landscape pre-draw listener, which removes itself once the count is above
   * 1, so its body runs three times.
   */
  public int preDrawCount;
  /**
   * Pixel offset read from a session property in canShow; it only takes effect when positive.
   */
  public int extraTopMargin;

  public AdPopupView(Context context, AdController host) {
    super(context, host);
  }

  /**
   * Called from attachView for style 15 only. It needs contentLayout to sit in a RelativeLayout
   * and both looked-up views to sit in LinearLayouts, or the casts throw. The top margin is added
   * to, not set, so a second call would shift the content another 44dp.
   */
  public final void adjustContentLayout(AspectRatioLayout contentLayout) {
    RelativeLayout.LayoutParams layoutParams =
        (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
    layoutParams.topMargin += DeviceInfo.dpToPx(getContext(), 44);
    contentLayout.setLayoutParams(layoutParams);
    RelativeLayout titleContainer = rootView.findViewById(R.id.xrw);
    LinearLayout.LayoutParams layoutParams1 =
        (LinearLayout.LayoutParams) titleContainer.getLayoutParams();
    // Wrap height with zero weight stops the title container from claiming a share of the leftover
    // space, so the uzm container below can take the full height.
    layoutParams1.height = ViewGroup.LayoutParams.WRAP_CONTENT;
    layoutParams1.weight = 0;
    titleContainer.setLayoutParams(layoutParams1);
    RelativeLayout rootLayout = rootView.findViewById(R.id.uzm);
    LinearLayout.LayoutParams layoutParams2 =
        (LinearLayout.LayoutParams) rootLayout.getLayoutParams();
    layoutParams2.height = ViewGroup.LayoutParams.MATCH_PARENT;
    rootLayout.setLayoutParams(layoutParams2);
  }

  @Override
  public String getPlacement() {
    // Returns a fixed decoded string, so the placement does not depend on the session.
    return StringCipher.decode(new byte[] {}, 159);
  }

  @Override
  public void attachView(View view) {
    FrameLayout.LayoutParams layoutParams =
        new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    layoutParams.gravity = Gravity.CENTER;
    contentView.setAspectRatio(16f / 10);
    LogUtils.logInfo(
        StringCipher.decode(new byte[] {}, 14),
        StringCipher.decode(new byte[] {}, 21) + (16f / 10));
    // The backdrop from the cached bitmap goes in before the ad view so the view draws above it.
    addBitmapView(contentView, adController.getCachedBitmap());
    contentView.addView(view, layoutParams);
    FrameLayout.LayoutParams layoutParams1 =
        new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    layoutParams1.gravity = Gravity.BOTTOM | Gravity.RIGHT;
    // buttonRow is added last so it stays on top, pinned to the bottom-right corner of the
    // creative.
    contentView.addView(buttonRow, layoutParams1);
    setupActionLayout(buttonRow);
    // Style 15 gets its extra offset only after the children are in place.
    if (layoutType == 15) adjustContentLayout(contentView);
  }

  @Override
  public void showBitmap(Bitmap bitmap) {
    ImageView imageView = new ImageView(getContext());
    imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
    imageView.setImageBitmap(bitmap);
    imageView.setId(R.id.s68);
    int width = bitmap.getWidth(), height = bitmap.getHeight();
    FrameLayout.LayoutParams layoutParams =
        new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    layoutParams.gravity = Gravity.CENTER;
    // Only a square image under 150px, e.g. 100x100, keeps its native size. A 100x300 or 200x200
    // image still fills the frame.
    if (width == height && (width < 150 || height < 150)) {
      layoutParams.width = width;
      layoutParams.height = height;
    }

    // Outside styles 9 to 17 the frame follows the image, e.g. 1200x627 gives about 1.91. A zero
    // ratio from a zero width falls back to 16:10.
    if (layoutType < 9 || layoutType > 17) {
      float aspectRatio = (float) width / height;
      if (aspectRatio == 0) contentView.setAspectRatio(16f / 10);
      else contentView.setAspectRatio(aspectRatio);
    } else if (layoutType == 15) {
      int topPadding = DeviceInfo.dpToPx(getContext(), 4);
      int sidePadding = DeviceInfo.dpToPx(getContext(), 2);
      imageView.setPadding(sidePadding, topPadding, sidePadding, topPadding);
      imageView.setBackgroundResource(R.drawable.sfw);
    }

    LogUtils.logInfo(
        StringDecoder.decode(new byte[] {}, 96),
        StringDecoder.decode(new byte[] {}, 238)
            + layoutType
            + StringCipher.decode(new byte[] {}, 170)
            + contentView.getAspectRatio());
    if (layoutType != 15) {
      // The copy uses RGB_565 (two bytes a pixel, no alpha) and is what gets stored and used as
      // the backdrop. The ImageView keeps the original bitmap, because setImageBitmap already ran.
      bitmap = bitmap.copy(Bitmap.Config.RGB_565, true);
      adController.storeBitmap(bitmap);
      addBitmapView(contentView, bitmap);
    }
    contentView.addView(imageView, layoutParams);
    FrameLayout.LayoutParams layoutParams1 =
        new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    layoutParams1.gravity = Gravity.BOTTOM | Gravity.RIGHT;
    contentView.addView(buttonRow, layoutParams1);
    setupActionLayout(buttonRow);
  }

  @Override
  public void showAdData(ActivityHost host, String placement) {
    super.showAdData(host, placement);
    // A positive delay posts the reveal to a Handler on the calling thread's Looper. Zero or less
    // shows the badge at once; updateCloseButton hid it during setup.
    int delay = getDelay(adSession);
    if (delay > 0)
      new Handler()
          .postDelayed(
              new Runnable() {
                @Override
                public void run() {
                  if (badgeContainer != null) badgeContainer.setVisibility(View.VISIBLE);
                }
              },
              delay);
    else if (badgeContainer != null) badgeContainer.setVisibility(View.VISIBLE);
    // 开始动画
    if (layoutType == 15) {
      // The style-15 animation moves the sxd view's decoded property from screenHeight to 0 over
      // 500ms. It is kept in the inherited animator field, like the other branch's set.
      animator =
          ObjectAnimator.ofFloat(
              rootView.findViewById(R.id.sxd),
              StringCipher.decode(new byte[] {}, 179),
              new float[] {screenHeight, 0});
      animator.setDuration(500);
      animator.start();
    } else {
      AnimatorSet animatorSet = new AnimatorSet();
      ObjectAnimator scaleX =
          ObjectAnimator.ofFloat(
              actionView, StringCipher.decode(new byte[] {}, 44), new float[] {1, 0.8f, 1});
      ObjectAnimator scaleY =
          ObjectAnimator.ofFloat(
              actionView, StringCipher.decode(new byte[] {}, 130), new float[] {1, 0.8f, 1});
      // Both pulses repeat without end. The set's 1000ms duration is applied to each child, so one
      // 1 to 0.8 to 1 cycle takes a second.
      scaleX.setRepeatCount(ValueAnimator.INFINITE);
      scaleY.setRepeatCount(ValueAnimator.INFINITE);
      animatorSet.setDuration(1000);
      animatorSet.play(scaleX).with(scaleY);
      animator = animatorSet;
      animator.start();
    }
  }

  /**
   * Builds the layers behind the creative: the image plus a stretched ifz overlay. With no bitmap,
   * the image is loaded from the ad's URL; with no URL, only a background colour is set.
   */
  public final void addBitmapView(AspectRatioLayout container, Bitmap bitmap) {
    if (bitmap != null) {
      float width = bitmap.getWidth(), height = bitmap.getHeight();
      if (orientation == 1) {
        // Portrait, outside styles 9 to 17: a backdrop is added only when the image is narrower
        // than 5:3 or has a side under 150px. For example, 1200x627 (ratio about 1.91) adds
        // nothing and leaves the frame ratio alone. 800x800 (ratio 1) forces the frame to 5:3 and
        // fills it with a centre-cropped copy.
        if (layoutType < 9 || layoutType > 17) {
          float aspectRatio = width / height;
          if (aspectRatio < 1.6666666f || width < 150 || height < 150) {
            LogUtils.logInfo(
                StringDecoder.decode(new byte[] {}, 147),
                StringCipher.decode(new byte[] {}, 113) + 1.6666666f);
            container.setAspectRatio(1.6666666f);
            ImageView imageView = createImageView(getContext(), bitmap);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // -1 is MATCH_PARENT, so each layer covers the whole frame.
            container.addView(imageView, new FrameLayout.LayoutParams(-1, -1));
            ImageView overlayImage = new ImageView(getContext());
            overlayImage.setScaleType(ImageView.ScaleType.FIT_XY);
            overlayImage.setImageResource(R.drawable.ifz);
            container.addView(overlayImage, new FrameLayout.LayoutParams(-1, -1));
          }
        } else {
          // Styles 9 to 17 in portrait, and every style in landscape, get the image and overlay
          // with no size test.
          container.addView(createImageView(getContext(), bitmap), new FrameLayout.LayoutParams(-1, -1));
          ImageView overlayImage = new ImageView(getContext());
          overlayImage.setScaleType(ImageView.ScaleType.FIT_XY);
          overlayImage.setImageResource(R.drawable.ifz);
          container.addView(overlayImage, new FrameLayout.LayoutParams(-1, -1));
        }
      } else {
        container.addView(createImageView(getContext(), bitmap), new FrameLayout.LayoutParams(-1, -1));
        ImageView overlayImage = new ImageView(getContext());
        overlayImage.setScaleType(ImageView.ScaleType.FIT_XY);
        overlayImage.setImageResource(R.drawable.ifz);
        container.addView(overlayImage, new FrameLayout.LayoutParams(-1, -1));
      }
    } else {
      String imageUrl = getImageUrl();
      if (!TextUtils.isEmpty(imageUrl)) {
        // The empty image and overlay are added right away so the layer order is fixed before the
        // asynchronous load finishes.
        final ImageView imageView = createImageView(getContext(), null);
        container.addView(imageView, new FrameLayout.LayoutParams(-1, -1));
        ImageView overlayImage = new ImageView(getContext());
        overlayImage.setScaleType(ImageView.ScaleType.FIT_XY);
        overlayImage.setImageResource(R.drawable.ifz);
        container.addView(overlayImage, new FrameLayout.LayoutParams(-1, -1));
        loadImage(
            imageUrl,
            new BitmapCache.Callback() {
              @Override
              public void onSuccess(String url, Bitmap bitmap) {
                // If the session has been cleared by the time the load ends, the result is only
                // logged and the views are left as they are.
                if (adSession == null)
                  LogUtils.logDebug(
                      StringDecoder.decode(new byte[] {}, 175),
                      StringDecoder.decode(new byte[] {}, 107));
                else if (bitmap == null) {
                  LogUtils.logInfo(
                      StringDecoder.decode(new byte[] {}, 218),
                      StringDecoder.decode(new byte[] {}, 86));
                  // A null bitmap is handled like a failure: the frame gets a decoded background
                  // colour.
                  container.setBackgroundColor(Color.parseColor(StringCipher.decode(new byte[] {}, 176)));
                } else {
                  LogUtils.logInfo(
                      StringDecoder.decode(new byte[] {}, 20),
                      StringDecoder.decode(new byte[] {}, 201));
                  // A loaded bitmap is stored through adController before being shown.
                  adController.storeBitmap(bitmap);
                  imageView.setImageBitmap(bitmap);
                }
              }

              @Override
              public void onFailure(String url, String errorMessage) {
                if (adSession == null)
                  LogUtils.logDebug(
                      StringDecoder.decode(new byte[] {}, 199),
                      StringCipher.decode(new byte[] {}, 162));
                else {
                  LogUtils.logInfo(
                      StringDecoder.decode(new byte[] {}, 157),
                      StringCipher.decode(new byte[] {}, 177) + errorMessage);
                  container.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[] {}, 72)));
                }
              }
            });
      } else container.setBackgroundColor(Color.parseColor(StringCipher.decode(new byte[] {}, 6)));
    }

    LogUtils.logInfo(
        StringCipher.decode(new byte[] {}, 75), StringDecoder.decode(new byte[] {}, 223));
  }

  public final void resolveLayout() {
    // The switch assigns layoutType as it tests it. Ids 16, 17, 18, any id above 26 and anything
    // under 1 fall to the default, which reports an error and turns the popup into style 3. After
    // this method, layoutType is therefore one of 1 to 15 or 19 to 26.
    switch (layoutType = adSession.getStyleId()) {
      case 1:
        layoutResId = R.layout.v2y;
        break;
      case 2:
        layoutResId = R.layout.y7m;
        break;
      case 3:
        layoutResId = R.layout.kel;
        break;
      case 4:
        layoutResId = R.layout.kks;
        break;
      case 5:
        layoutResId = R.layout.owz;
        break;
      case 6:
        layoutResId = R.layout.exg;
        break;
      case 7:
        layoutResId = R.layout.f6k;
        break;
      case 8:
        layoutResId = R.layout.p_a;
        break;
      case 9:
      case 10:
        layoutResId = R.layout.tq4;
        break;
      case 11:
      case 12:
        layoutResId = R.layout.v_g;
        break;
      case 13:
      case 14:
        layoutResId = R.layout.ys9;
        break;
      case 15:
        layoutResId = R.layout.gcx;
        break;
      // Styles 19 to 23 reuse style 3's layout; they differ only in close-button size.
      case 19:
      case 20:
      case 21:
      case 22:
      case 23:
        layoutResId = R.layout.kel;
        break;
      // Styles 24 to 26 reuse the layout of styles 11 and 12.
      case 24:
      case 25:
      case 26:
        layoutResId = R.layout.v_g;
        break;
      default:
        {
          adSession.reportError(
              StringDecoder.decode(new byte[] {}, 29), StringCipher.decode(new byte[] {}, 137));
          layoutType = 3;
          layoutResId = R.layout.kel;
        }
        break;
    }
    // Inflating with a null parent drops the root's XML layout params. The params built in
    // initViews are the ones that apply when rootView is added.
    rootView = LayoutInflater.from(getContext()).inflate(layoutResId, null);
    setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[] {}, 245)));
  }

  public final void bindListeners() {
    // The close button ends the popup through release().
    closeButton.setOnClickListener(
        new OnClickListener() {
          @Override
          public void onClick(View v) {
            release();
          }
        });
    bindActionView(actionView);
    // Swallow clicks on the popup background
    setOnClickListener(
        new OnClickListener() {
          @Override
          public void onClick(View v) {}
        });
  }

  /**
   * Measures the display and, in landscape, switches the root to wrap width and full height. A
   * pre-draw listener then fits the content and indicator widths. In portrait, only the mode and
   * orientation change; params keep the caller's values.
   */
  public final void adjustSize(final AspectRatioLayout contentView, FrameLayout.LayoutParams params) {
    WindowManager windowManager =
        (WindowManager) (getContext().getSystemService(StringDecoder.decode(new byte[] {}, 217)));
    DisplayMetrics metrics = new DisplayMetrics();
    windowManager.getDefaultDisplay().getMetrics(metrics);
    screenWidth = metrics.widthPixels;
    screenHeight = metrics.heightPixels;
    // Only a display that is strictly wider than tall counts as landscape.
    if (screenWidth > screenHeight) {
      LogUtils.logInfo(
          StringCipher.decode(new byte[] {}, 253),
          StringDecoder.decode(new byte[] {}, 177));
      orientation = 0;
      ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
      layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
      contentView.setLayoutParams(layoutParams);
    } else {
      LogUtils.logInfo(
          StringCipher.decode(new byte[] {}, 138),
          StringCipher.decode(new byte[] {}, 250));
      orientation = 1;
    }

    // The content frame gets the orientation as its mode, so its ratio handling follows the same
    // portrait or landscape choice.
    contentView.setMode(orientation);
    if (orientation == 0) {
      params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
      params.height = ViewGroup.LayoutParams.MATCH_PARENT;
      LogUtils.logInfo(
          StringCipher.decode(new byte[] {}, 227),
          StringDecoder.decode(new byte[] {}, 79));
      // The counter is reset so a fresh listener gets its full number of passes.
      this.preDrawCount = 0;
      // Styles 2 and 5 have a separator that must shrink to its content, or it would keep the root
      // from wrapping.
      if (layoutType == 2 || layoutType == 5) {
        View separator = rootView.findViewById(R.id.q0i);
        if (separator != null) {
          ViewGroup.LayoutParams layoutParams = separator.getLayoutParams();
          layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
          separator.setLayoutParams(layoutParams);
        }
      }

      // Fit the indicator column to the content width, limited to 90% of the root height
      contentView
          .getViewTreeObserver()
          .addOnPreDrawListener(
              new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                  if (preDrawCount > 1)
                    contentView.getViewTreeObserver().removeOnPreDrawListener(this);
                  ViewGroup.LayoutParams indicatorViewParams =
                      indicatorView.getLayoutParams();
                  if (indicatorViewParams != null) {
                    int width = 0;
                    int paddingLeft =
                        indicatorView.getPaddingLeft();
                    int paddingRight =
                        indicatorView.getPaddingRight();
                    // The indicator has to hold the content plus its own horizontal padding, and
                    // for styles 9 to 17 another 10dp on each side.
                    if (layoutType >= 9
                        && layoutType <= 17) {
                      width =
                          (contentView.getWidth()
                              + paddingLeft
                              + paddingRight
                              + DeviceInfo.dpToPx(getContext(), 10) * 2);
                    } else width = contentView.getWidth() + paddingLeft + paddingRight;
                    // The cap is 90% of the root's height, in integer pixels: a root 1000px tall
                    // gives 900.
                    int totalWidth =
                        rootView.getHeight() * 9 / 10;
                    ViewGroup.LayoutParams contentViewParams =
                        contentView.getLayoutParams();
                    LogUtils.logInfo(
                        StringCipher.decode(new byte[] {}, 243),
                        StringCipher.decode(new byte[] {}, 46)
                            + width
                            + StringDecoder.decode(new byte[] {}, 58)
                            + contentView.getHeight()
                            + StringDecoder.decode(new byte[] {}, 211)
                            + contentView.getAspectRatio());
                    LogUtils.logInfo(
                        StringDecoder.decode(new byte[] {}, 158),
                        StringDecoder.decode(new byte[] {}, 113)
                            + width
                            + StringDecoder.decode(new byte[] {}, 35)
                            + totalWidth);
                    // Content narrower than the cap is widened to fill it. For example, with a cap
                    // of 900, no padding and style 3, a 600px-wide content becomes 900 and its
                    // ratio becomes 900 over its current height.
                    if (width < totalWidth) {
                      if (layoutType >= 9
                          && layoutType <= 17) {
                        contentViewParams.width =
                            totalWidth
                                - paddingLeft
                                - paddingRight
                                - DeviceInfo.dpToPx(getContext(), 10) * 2;
                      } else
                        contentViewParams.width =
                            totalWidth - paddingLeft - paddingRight;
                      LogUtils.logInfo(
                          StringDecoder.decode(new byte[] {}, 214),
                          StringDecoder.decode(new byte[] {}, 193) + contentViewParams.width);
                      contentView.setAspectRatio(
                          contentViewParams.width / (float) contentView.getHeight());
                      contentView.setLayoutParams(contentViewParams);
                      // The indicator then takes the full cap.
                      width = totalWidth;
                    } else {
                      float contentViewRatio =
                          contentView.getWidth() / (float) contentView.getHeight();
                      // When the drawn ratio is more than 1 away from the set ratio (e.g. 3.0
                      // drawn against 1.6), the width is rebuilt as height times the set ratio.
                      // The ratio is then cleared, so the explicit width governs.
                      if (contentView.getAspectRatio() != 0
                          && (contentViewRatio > contentView.getAspectRatio() + 1
                              || contentViewRatio < contentView.getAspectRatio() - 1)) {
                        android.util.Log.d(
                            StringCipher.decode(new byte[] {}, 17),
                            StringDecoder.decode(new byte[] {}, 84) + (contentView.getAspectRatio()));
                        contentViewParams.width =
                            (int) (
                                contentView.getHeight() * contentView.getAspectRatio());
                        contentView.setAspectRatio(0f);
                        contentView.setLayoutParams(contentViewParams);
                        if (layoutType >= 9
                            && layoutType <= 17) {
                          width =
                              (contentViewParams.width
                                  + paddingLeft
                                  + paddingRight
                                  + DeviceInfo.dpToPx(getContext(), 10) * 2);
                        } else
                          width = contentViewParams.width + paddingLeft + paddingRight;
                      } else if (contentView.getAspectRatio() == 0) {
                        android.util.Log.d(
                            StringCipher.decode(new byte[] {}, 40),
                            StringCipher.decode(new byte[] {}, 205) + (contentView.getAspectRatio()));
                        // With no ratio set, the width becomes height times 1.6 and the frame
                        // takes 16:10; e.g. a 500px-high frame becomes 800px wide.
                        contentViewParams.width = (int) (contentView.getHeight() * 1.6);
                        contentView.setAspectRatio(16f / 10);
                        contentView.setLayoutParams(contentViewParams);
                        android.util.Log.d(
                            StringCipher.decode(new byte[] {}, 192),
                            StringDecoder.decode(new byte[] {}, 222)
                                + contentViewParams.width
                                + StringCipher.decode(new byte[] {}, 168)
                                + contentViewParams.height);
                        if (layoutType >= 9
                            && layoutType <= 17) {
                          width =
                              (contentViewParams.width
                                  + paddingLeft
                                  + paddingRight
                                  + DeviceInfo.dpToPx(getContext(), 10) * 2);
                        } else
                          width = contentViewParams.width + paddingLeft + paddingRight;
                      } else if (contentView.getAspectRatio() == 0) {
                        LogUtils.logWarning(
                            StringDecoder.decode(new byte[] {}, 68),
                            StringCipher.decode(new byte[] {}, 103) + contentView.getAspectRatio());
                        contentViewParams.width = (int) (contentView.getHeight() * 1.6);
                        contentView.setAspectRatio(16f / 10);
                        contentView.setLayoutParams(contentViewParams);
                        LogUtils.logWarning(
                            StringCipher.decode(new byte[] {}, 249),
                            StringCipher.decode(new byte[] {}, 75)
                                + contentViewParams.width
                                + StringCipher.decode(new byte[] {}, 251)
                                + contentViewParams.height);
                        if (layoutType >= 9
                            && layoutType <= 17) {
                          width =
                              (contentViewParams.width
                                  + paddingLeft
                                  + paddingRight
                                  + DeviceInfo.dpToPx(getContext(), 10) * 2);
                        } else
                          width = contentViewParams.width + paddingLeft + paddingRight;
                      } else if (contentView.getAspectRatio() == 0) {
                        LogUtils.logWarning(
                            StringCipher.decode(new byte[] {}, 108),
                            StringDecoder.decode(new byte[] {}, 82) + (contentView.getAspectRatio()));
                        contentViewParams.width = (int) (contentView.getHeight() * 1.6);
                        contentView.setAspectRatio(16f / 10);
                        contentView.setLayoutParams(contentViewParams);
                        LogUtils.logWarning(
                            StringDecoder.decode(new byte[] {}, 72),
                            StringCipher.decode(new byte[] {}, 218)
                                + contentViewParams.width
                                + StringDecoder.decode(new byte[] {}, 241)
                                + contentViewParams.height);
                        if (layoutType >= 9
                            && layoutType <= 17) {
                          width =
                              (contentViewParams.width
                                  + paddingLeft
                                  + paddingRight
                                  + DeviceInfo.dpToPx(getContext(), 10) * 2);
                        } else
                          width = contentViewParams.width + paddingLeft + paddingRight;
                      }
                    }

                    // Whatever branch ran, the indicator gets the computed width and fills the
                    // root's height.
                    indicatorViewParams.width = width;
                    indicatorViewParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    indicatorView.setLayoutParams(indicatorViewParams);
                  }
                  preDrawCount++;
                  return false;
                }
              });
    }
  }

  @Override
  public boolean canShow() {
    // A non-empty property is parsed as an integer read through a second decoded key; a
    // non-numeric value throws NumberFormatException out of canShow.
    if (!TextUtils.isEmpty(adSession.getProperty(StringDecoder.decode(new byte[] {}, 170)))) {
      this.extraTopMargin =
          Integer.parseInt(adSession.getProperty(StringCipher.decode(new byte[] {}, 158)));
    }
    FrameLayout.LayoutParams layoutParams =
        new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    layoutParams.gravity = Gravity.CENTER;
    // With one child and a positive margin, that child is centred horizontally and moved down by
    // extraTopMargin pixels. Its params are changed in place; the popup's own setLayoutParams
    // below requests the new layout.
    if (getChildCount() == 1 && this.extraTopMargin > 0) {
      FrameLayout.LayoutParams childParams = (FrameLayout.LayoutParams) getChildAt(0).getLayoutParams();
      childParams.gravity = Gravity.CENTER_HORIZONTAL;
      childParams.topMargin = this.extraTopMargin;
    }
    setLayoutParams(layoutParams);
    // Returns true on every path that does not throw.
    return true;
  }

  /**
   * Close-button size by style: 19 gives 11dp, 20 and 23 give 15dp, 21 gives 20dp, 22 gives 10dp.
   * Other styles keep the size from the layout, and for them the placement check is skipped.
   */
  public final void updateCloseButton() {
    int dimension = 0;
    if (layoutType == 19) {
      dimension = DeviceInfo.dpToPx(getContext(), 11);
      LogUtils.logInfo(
          StringCipher.decode(new byte[] {}, 14),
          StringCipher.decode(new byte[] {}, 151));
    } else if (layoutType == 20 || layoutType == 23) {
      dimension = DeviceInfo.dpToPx(getContext(), 15);
      LogUtils.logInfo(
          StringDecoder.decode(new byte[] {}, 111),
          StringDecoder.decode(new byte[] {}, 7));
    } else if (layoutType == 21) {
      dimension = DeviceInfo.dpToPx(getContext(), 20);
      LogUtils.logInfo(
          StringCipher.decode(new byte[] {}, 31),
          StringDecoder.decode(new byte[] {}, 219));
    } else if (layoutType == 22) {
      dimension = DeviceInfo.dpToPx(getContext(), 10);
      LogUtils.logInfo(
          StringDecoder.decode(new byte[] {}, 79),
          StringCipher.decode(new byte[] {}, 227));
    } else {
      LogUtils.logInfo(
          StringCipher.decode(new byte[] {}, 22),
          StringDecoder.decode(new byte[] {}, 102));
    }
    try {
      if (dimension > 0) {
        ViewGroup.LayoutParams closeButtonParams = closeButton.getLayoutParams();
        closeButtonParams.width = dimension;
        closeButtonParams.height = dimension;
        closeButton.setLayoutParams(closeButtonParams);
        // A null placement id throws here. The catch below absorbs it, so the close button keeps
        // its new size but the badge gravity is not changed.
        String placement = adSession.getPlacementId().toLowerCase();
        if (!TextUtils.isEmpty(placement)
            && StringCipher.decode(new byte[] {}, 223).equals(placement)) {
          if (badgeContainer != null) {
            // The gravity is changed in place and relies on the badge sitting in a LinearLayout; a
            // cast failure is absorbed by the catch below.
            LinearLayout.LayoutParams layoutParams =
                (LinearLayout.LayoutParams) badgeContainer.getLayoutParams();
            layoutParams.gravity = Gravity.RIGHT;
          }
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

    // The badge is hidden at the end of every call, whatever happened above; showAdData makes it
    // visible again.
    if (badgeContainer != null) badgeContainer.setVisibility(View.INVISIBLE);
  }

  @Override
  public void initViews() {
    resolveLayout();
    FeedAdContainer.AdCallback containerCallback =
        new FeedAdContainer.AdCallback(rootView);
    containerCallback.bindContent(R.id.ln0);
    containerCallback.bindFooter(R.id.g6q);
    containerCallback.bindAction(R.id.rcp);
    containerCallback.bindTitle(R.id.xf5);
    containerCallback.bindView(R.id.kej);
    this.callback = containerCallback;
    titleView = rootView.findViewById(R.id.xf5);
    closeButton = rootView.findViewById(R.id.pg1);
    badgeContainer = rootView.findViewById(R.id.od4);
    contentView = rootView.findViewById(R.id.ln0);
    descriptionView = rootView.findViewById(R.id.kej);
    actionView = rootView.findViewById(R.id.rcp);
    // Layouts without a plain rcp text view are expected to hold an ActionButton. Its inner
    // TextView takes the rcp id so later id-based binding finds it. If a layout had neither, this
    // would throw.
    if (actionView == null) {
      ActionButton actionButton = rootView.findViewById(R.id.o76);
      actionView = actionButton.getTextView();
      actionView.setId(R.id.rcp);
      actionButton.setTextColor(Color.parseColor(StringCipher.decode(new byte[] {}, 44)));
      actionButton.setBgColor(Color.parseColor(StringCipher.decode(new byte[] {}, 192)));
    }

    buttonRow = new LinearLayout(getContext());
    buttonRow.setOrientation(LinearLayout.HORIZONTAL);
    buttonRow.setId(R.id.g6q);
    View footerView = rootView.findViewById(R.id.d2q);
    indicatorView = rootView.findViewById(R.id.sxd);
    // childViews gets the indicator, the content, the footer unless hidden, and the action view,
    // in that order.
    childViews.add(indicatorView);
    childViews.add(contentView);
    if (footerView != null) {
      // Styles 10, 12 and 14 share layouts with 9, 11 and 13. Hiding the footer and removing the
      // indicator's top margin is what sets them apart.
      if (layoutType == 10 || layoutType == 12 || layoutType == 14) {
        footerView.setVisibility(GONE);
        RelativeLayout.LayoutParams layoutParams =
            (RelativeLayout.LayoutParams) indicatorView.getLayoutParams();
        layoutParams.topMargin = 0;
        indicatorView.setLayoutParams(layoutParams);
      } else {
        childViews.add(footerView);
      }
    }

    if (layoutType == 15) {
      // Style 15 also shows the ad image in its own rsx view. The loaded bitmap goes into the
      // inherited bitmap field; a failed load leaves the view empty.
      String imageUrl = adController.getImageUrl();
      if (!TextUtils.isEmpty(imageUrl)) {
        final ImageView imageView = rootView.findViewById(R.id.rsx);
        imageView.setVisibility(View.VISIBLE);
        callback.bindImage(R.id.rsx);
        BitmapCache.getInstance()
            .load(
                getContext(),
                imageUrl,
                new BitmapCache.Callback() {
                  @Override
                  public void onSuccess(String url, Bitmap bitmap) {
                    if (imageView != null) {
                      AdPopupView.this.bitmap = bitmap;
                      imageView.setImageBitmap(AdPopupView.this.bitmap);
                    }
                  }

                  @Override
                  public void onFailure(String url, String errorMessage) {}
                });
      }
    }

    // A missing description becomes an empty string. The title and the action text fall back to
    // decoded defaults, so both are usually non-empty below.
    String description =
        !TextUtils.isEmpty(adController.getDescription())
            ? adController.getDescription()
            : "";
    String title =
        !TextUtils.isEmpty(adController.getTitle())
            ? adController.getTitle()
            : StringDecoder.decode(new byte[] {}, 157);
    String actionText =
        !TextUtils.isEmpty(adController.getActionText())
            ? adController.getActionText()
            : StringCipher.decode(new byte[] {}, 58);
    if (titleView != null) {
      if (!TextUtils.isEmpty(title)) titleView.setText(title);
      callback.bindTitle(R.id.xf5);
    }

    if (!TextUtils.isEmpty(description) || !TextUtils.isEmpty(title)) {
      // Styles 3 and 6 put title, a decoded separator and description into one text: title Sale
      // and description Today become Sale, separator, Today. Other styles show the description, or
      // the title when the description is empty.
      if (layoutType == 3 || layoutType == 6)
        description = title + StringCipher.decode(new byte[] {}, 81) + description;
      else {
        if (TextUtils.isEmpty(description)) description = title;
      }

      if (descriptionView != null) {
        descriptionView.setVisibility(View.VISIBLE);
        descriptionView.setText(description);
        callback.bindView(R.id.kej);
      }
    }

    if (actionView != null) {
      childViews.add(actionView);
      actionView.setText(actionText);
      callback.bindView(actionView.getId());
    }

    // Listeners and close-button sizing need the views found above. adjustSize comes last because
    // it reads the final layoutType and rootView.
    bindListeners();
    updateCloseButton();
    // The root starts with match width and wrap height; in landscape, adjustSize changes these to
    // wrap width and match height.
    FrameLayout.LayoutParams layoutParams =
        new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    adjustSize(contentView, layoutParams);
    if (layoutType == 15) {
      // Style 15 fills the screen below the status bar.
      layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
      layoutParams.topMargin = AppContext.getStatusBarHeight(getContext());
    } else {
      layoutParams.gravity = Gravity.CENTER;
      if (orientation == 1) {
        try {
          String placement = adSession.getPlacementId().toLowerCase();
          // In portrait, four decoded placement ids get 10dp side margins. A null placement id
          // throws inside the try and is ignored, leaving the margins at zero.
          if (TextUtils.equals(placement, StringDecoder.decode(new byte[] {}, 239))
              || TextUtils.equals(placement, StringCipher.decode(new byte[] {}, 246))
              || TextUtils.equals(placement, StringCipher.decode(new byte[] {}, 136))
              || TextUtils.equals(placement, StringCipher.decode(new byte[] {}, 162))) {
            layoutParams.rightMargin = layoutParams.leftMargin = DeviceInfo.dpToPx(getContext(), 10);
          }
        } catch (Exception e) {
        }
      }
    }

    // The root is attached only after every layout param above is final.
    addView(rootView, layoutParams);
  }

  @Override
  public void onClick() {
    super.onClick();
    try {
      if (layoutType == 19 || layoutType == 20 || layoutType == 21) {
        int dimension = DeviceInfo.dpToPx(getContext(), 25);
        ViewGroup.LayoutParams closeButtonParams = closeButton.getLayoutParams();
        closeButtonParams.width = dimension;
        closeButtonParams.height = dimension;
        closeButton.setLayoutParams(closeButtonParams);
        LogUtils.logInfo(
            StringDecoder.decode(new byte[] {}, 12),
            StringCipher.decode(new byte[] {}, 122));
      }
    } catch (Exception e) {
    }
  }
}
