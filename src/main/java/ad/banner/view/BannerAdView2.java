/*
 * Renders one banner ad inside a FrameLayout and reports what happens to it through ViewListener.
 * A caller sets the listener, then calls bind, which picks the template from the ad, inflates its
 * layout, looks up and fills the child views, and then either loads the ad image and shows the
 * view or reports a fallback when there is no local image path. Clickable children other than the
 * close button send their taps to one listener method, together with the touch data recorded in
 * dispatchTouchEvent. The five-elements links open an in-app web page, and release stops the
 * flipping and the button animation.
 */
package ad.banner.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.bumptech.glide.Glide;
import com.miui.zeus.mimo.sdk.ad.banner.BannerAdTemplateType;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.view.MimoTemplateFiveElementsView;
import com.miui.zeus.mimo.sdk.view.WebViewActivity;

import app.ads.sdk.core.lib.anim.BounceAnimation;
import ad.tracking.AdParams;
import adsdk.core.base.impl.internal.state.AdInfoCache;
import app.ads.util.ActivityUtils;
import app.ads.util.reflect.DeviceInfo;
import app.ads.util.Logger;
import app.ads.util.ResourceIds;
import app.ads.util.RoundOutlineProvider;
import app.ads.util.ThreadPools;
import app.ads.util.ThreadUtils;
import app.ads.util.ViewHelper;
import lib.text.codec.core.runtime.StringCodec;
import lib.text.codec.core.runtime.StringDecoder;

public final class BannerAdView2 extends FrameLayout {
    public Context context;
    public ViewGroup rootView;
    public TextView summaryView;
    public ViewFlipper flipper;
    public TextView downloadView;
    public ImageView imageView;
    public ViewGroup bannerRoot;
    public TextView adMarkView;
    public ImageView closeView;
    public ImageView forwardView;
    public BounceAnimation ticker;
    public BannerAdTemplateType templateType;
    public ViewListener viewListener;
    public MimoTemplateFiveElementsView fiveElementsView;
    /**
     * Starts non-null so a click that arrives without a recorded ACTION_DOWN still passes an
     * object; dispatchTouchEvent replaces it on each new touch.
     */
    public AdParams touchInfo = new AdParams();
    public BaseAdInfo adInfo;
    public Activity activity;

    public BannerAdView2(Context context) {
        this(context, null);
    }

    public BannerAdView2(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    /**
     * Only keeps the context. No child views exist until bind inflates the template layout, so
     * every view field stays null before then.
     */
    public BannerAdView2(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.context = context;
    }

    /**
     * Returns a fresh listener on each call. It reads viewListener and touchInfo when the click
     * happens, not when the listener is made, so a listener set after bind is still reached and
     * each click carries the touch data of its own gesture.
     */
    private View.OnClickListener getBannerViewClickListener() {
        return new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (BannerAdView2.this.viewListener != null) {
                    BannerAdView2.this.viewListener.onClick2(view, BannerAdView2.this.touchInfo);
                }

            }
        };
    }

    // Template 2 shows the image twice in a rounded, auto-flipping ViewFlipper; other templates use a single ImageView.
    private void setImage(final String imagePath) {
        // The task is submitted to a background pool but only posts back to the main thread, so
        // the views are touched on the UI thread and the whole update runs after bind has
        // returned.
        ThreadPools.scheduledExecutor.submit(new Runnable() {
            @Override
            public void run() {
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (BannerAdView2.this.templateType == BannerAdTemplateType.TEMPLATE_2) {
                            BannerAdView2.this.flipper.setOnClickListener(BannerAdView2.this.getBannerViewClickListener());
                            BannerAdView2.this.flipper.removeAllViews();

                            // Two pages with the same image give the flipper something to flip
                            // between; each page fills the flipper, since -1 is MATCH_PARENT.
                            for (int index = 0; index < 2; ++index) {
                                ImageView pageView = new ImageView(BannerAdView2.this.getContext());
                                Glide.with(BannerAdView2.this.getContext()).load(imagePath).centerCrop().error(ResourceIds.getStyleId(StringDecoder.decode(new byte[]{}, 168))).placeholder(ResourceIds.getStyleId(StringDecoder.decode(new byte[]{}, 114))).into(pageView);
                                BannerAdView2.this.flipper.addView(pageView, new LayoutParams(-1, -1));
                            }

                            // Outline clipping rounds the corners by 2.18 dp converted to pixels.
                            // It needs API 21, so older devices show square corners.
                            if (Build.VERSION.SDK_INT >= 21) {
                                BannerAdView2.this.flipper.setOutlineProvider(new RoundOutlineProvider(DeviceInfo.dpToPx(BannerAdView2.this.getContext(), 2.18F)));
                                BannerAdView2.this.flipper.setClipToOutline(true);
                            }

                            // With 3000 ms the two pages swap every three seconds until release
                            // calls stopFlipping.
                            BannerAdView2.this.flipper.setFlipInterval(3000);
                            BannerAdView2.this.flipper.startFlipping();
                            BannerAdView2.this.refreshTicker();
                        } else {
                            Glide.with(BannerAdView2.this.getContext()).load(imagePath).into(BannerAdView2.this.imageView);
                            BannerAdView2.this.imageView.setOnClickListener(BannerAdView2.this.getBannerViewClickListener());
                        }

                        // Glide loads into the views asynchronously, so show and the onShown
                        // callback can run before the image is drawn.
                        BannerAdView2.this.show();
                    }
                });
            }
        });
    }

    /**
     * Restarts the bounce on the download button. A running ticker is cancelled first so runs do
     * not stack, and one instance is reused unless release has cleared it. Does nothing when the
     * layout has no download view.
     */
    public final void refreshTicker() {
        if (this.downloadView != null) {
            if (this.ticker != null && this.ticker.isRunning()) {
                this.ticker.cancelAnimation();
            }

            if (this.ticker == null) {
                this.ticker = new BounceAnimation(false);
            }

            this.ticker.playOn(this.downloadView);
            this.ticker.start();

        }
    }

    /**
     * Set the listener before calling this, because fallback runs synchronously inside bind and
     * only reaches a listener that already exists. The template is resolved first because the
     * layout id depends on it and on whether app elements are used; bindViews then needs both
     * rootView and adInfo.
     */
    public void bind(Activity activity, BaseAdInfo baseAdInfo) {
        this.adInfo = baseAdInfo;
        this.activity = activity;
        this.templateType = BannerAdTemplateType.typeOf(baseAdInfo);
        this.rootView = (ViewGroup) ViewHelper.inflateView(this.context, this.templateType.getLayoutId(baseAdInfo.isUseAppElements()), this);
        this.bindViews();
        String imgLocalPath = baseAdInfo.getImgLocalPath();
        // A null or empty local path means there is no image. This class then does not make the
        // view visible, and the listener gets onFallback instead of onShown.
        if (TextUtils.isEmpty(imgLocalPath)) {
            this.fallback();
        } else {
            this.setImage(imgLocalPath);
        }
    }

    /**
     * Layouts differ per template, so a looked-up view may be absent; a null view is skipped.
     */
    public final void bindClick(View view, View.OnClickListener listener) {
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }

    /**
     * Does nothing for an empty URL or when the activity is gone. Before starting, the ad is
     * stored in AdInfoCache under its id, and the intent carries that same id.
     */
    public final void openWebView(String url) {
        try {
            if (!TextUtils.isEmpty(url) && !ActivityUtils.isActivityDead(this.activity)) {
                AdInfoCache.put(this.adInfo.getId(), this.adInfo);
                Intent intent = new Intent(this.activity, WebViewActivity.class);
                // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK.
                intent.setFlags(268435456);
                intent.putExtra(StringDecoder.decode(new byte[]{}, 243), this.adInfo.getId());
                intent.putExtra(StringDecoder.decode(new byte[]{}, 255), url);
                intent.putExtra(StringDecoder.decode(new byte[]{}, 196), StringDecoder.decode(new byte[]{}, 180));
                this.activity.startActivity(intent);
                Logger.info(StringDecoder.decode(new byte[]{}, 134), StringDecoder.decode(new byte[]{}, 98));
            }
        } catch (Exception e) {
            // Any exception while building or starting the intent is logged and swallowed, so a
            // link tap does not propagate an error.
            Logger.errorWithThrowable(StringDecoder.decode(new byte[]{}, 22), StringCodec.decode(new byte[]{}, 127), e);
        }

    }

    /**
     * Stops flipping, clears the button's animation and drops the ticker so a later refreshTicker
     * builds a new one. Each step checks for null, so calling this before bind or twice does no
     * harm.
     */
    public void release() {
        Logger.debug(StringCodec.decode(new byte[]{}, 87), StringDecoder.decode(new byte[]{}, 54));
        if (this.flipper != null) {
            this.flipper.stopFlipping();
        }

        if (this.downloadView != null) {
            this.downloadView.clearAnimation();
        }

        if (this.ticker != null) {
            this.ticker.cancelAnimation();
            this.ticker = null;
        }

    }

    /**
     * Each lookup tags the view with its click area type. A view missing from the chosen layout
     * may come back null, which bindClick and the null checks below absorb. Relies on adInfo and
     * templateType being set by bind.
     */
    public final void bindViews() {
        this.summaryView = (TextView) ViewHelper.findViewAndTag(this.rootView, ResourceIds.getDimenId(StringCodec.decode(new byte[]{}, 70)), ClickAreaType.TYPE_SUMMARY);
        this.flipper = (ViewFlipper) ViewHelper.findViewAndTag(this.rootView, ResourceIds.getDimenId(StringCodec.decode(new byte[]{}, 9)), ClickAreaType.TYPE_PICTURE);
        this.downloadView = (TextView) ViewHelper.findViewAndTag(this.rootView, ResourceIds.getDimenId(StringCodec.decode(new byte[]{}, 178)), ClickAreaType.TYPE_BUTTON);
        this.imageView = (ImageView) ViewHelper.findViewAndTag(this.rootView, ResourceIds.getDimenId(StringDecoder.decode(new byte[]{}, 154)), ClickAreaType.TYPE_PICTURE);
        this.bannerRoot = (ViewGroup) ViewHelper.findViewAndTag(this.rootView, ResourceIds.getDimenId(StringCodec.decode(new byte[]{}, 43)), ClickAreaType.TYPE_OTHER);
        this.adMarkView = (TextView) ViewHelper.findViewAndTag(this.rootView, ResourceIds.getDimenId(StringDecoder.decode(new byte[]{}, 239)), ClickAreaType.TYPE_ADMARK);
        // The close button is found without a click area tag and gets its own listener that
        // reports onClose rather than a click.
        this.closeView = (ImageView) ViewHelper.findView(this.rootView, ResourceIds.getDimenId(StringDecoder.decode(new byte[]{}, 220)));
        this.forwardView = (ImageView) ViewHelper.findViewAndTag(this.rootView, ResourceIds.getDimenId(StringDecoder.decode(new byte[]{}, 215)), ClickAreaType.TYPE_FORWARD);
        this.fiveElementsView = (MimoTemplateFiveElementsView) ViewHelper.findViewAndTag(this.rootView, ResourceIds.getDimenId(StringDecoder.decode(new byte[]{}, 168)), ClickAreaType.TYPE_OTHER);
        this.bindClick(this.summaryView, this.getBannerViewClickListener());
        this.bindClick(this.downloadView, this.getBannerViewClickListener());
        this.bindClick(this.bannerRoot, this.getBannerViewClickListener());
        this.bindClick(this.adMarkView, this.getBannerViewClickListener());
        this.bindClick(this.forwardView, this.getBannerViewClickListener());
        this.bindClick(this.closeView, new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (BannerAdView2.this.viewListener != null) {
                    BannerAdView2.this.viewListener.onClose();
                }

            }
        });
        if (this.downloadView != null) {
            this.downloadView.setText(this.adInfo.getBannerText());
        }

        if (this.adMarkView != null) {
            this.adMarkView.setText(this.adInfo.getAdMarkSpannable());
        }

        if (this.summaryView != null) {
            this.summaryView.setText(this.adInfo.getSummary());
        }

        if (this.fiveElementsView != null) {
            this.fiveElementsView.setTextColor(this.templateType.getFiveElementsTextColor());
            this.fiveElementsView.a(this.adInfo.getAppName(), this.adInfo.getAppDeveloper(), this.adInfo.getAppVersion(), this.adInfo.getAppPrivacy(), this.adInfo.getAppPermission(), true, this.templateType.isFiveElementsHasShadowLayer());
            // Both item callbacks treat their URL the same way and open it in the in-app web view.
            this.fiveElementsView.setOnItemClickListener(new MimoTemplateFiveElementsView.g() {
                @Override
                public void a(View view, String url) {
                    BannerAdView2.this.openWebView(url);
                }

                @Override
                public void b(View view, String url) {
                    BannerAdView2.this.openWebView(url);
                }
            });
        }

    }

    /**
     * Logs and hands control back to the listener; nothing is hidden or removed here.
     */
    public void fallback() {
        Logger.error(StringDecoder.decode(new byte[]{}, 28), StringDecoder.decode(new byte[]{}, 97));
        if (this.viewListener != null) {
            this.viewListener.onFallback();
        }

    }

    /**
     * Reached from the main-thread block in setImage once image loading has begun.
     */
    public void show() {
        Logger.debug(StringCodec.decode(new byte[]{}, 103), StringDecoder.decode(new byte[]{}, 211));
        this.setVisibility(View.VISIBLE);
        if (this.viewListener != null) {
            this.viewListener.onShown(this);
        }

    }

    public ViewGroup getBannerRoot() {
        return this.bannerRoot;
    }

    public TextView getDownLoadView() {
        return this.downloadView;
    }

    // Records touch-down/up coordinates and the view size for click reporting, before any clickable child takes the touch.
    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        // 0 and 1 are ACTION_DOWN and ACTION_UP. A new AdParams on each down keeps one gesture's
        // data from mixing with the last, and other actions such as MOVE are ignored.
        if (motionEvent.getAction() == 0) {
            this.touchInfo = new AdParams();
            this.touchInfo.downX = (int) motionEvent.getX();
            this.touchInfo.downY = (int) motionEvent.getY();
        } else if (motionEvent.getAction() == 1) {
            // The up fields and the size are filled before super dispatches, so a click listener
            // firing on the up event sees complete values. Coordinates are relative to this view:
            // a tap at (40, 20) inside it gives downX 40 and downY 20.
            this.touchInfo.upX = (int) motionEvent.getX();
            this.touchInfo.upY = (int) motionEvent.getY();
            this.touchInfo.width = this.getWidth();
            this.touchInfo.height = this.getHeight();
        }

        // Returns the normal dispatch result, so recording never consumes or blocks the touch.
        return super.dispatchTouchEvent(motionEvent);
    }

    public void setViewListener(ViewListener viewListener) {
        this.viewListener = viewListener;
    }

    /**
     * onClick2 fires for taps on content views with the recorded touch data, onShown once the view
     * is visible, onClose from the close button, and onFallback when bind finds no image.
     */
    public interface ViewListener {
        void onClick2(View view, AdParams clickInfo);

        void onShown(BannerAdView2 bannerView);

        void onClose();

        void onFallback();
    }
}
