/*
 * Builds a full-screen splash ad overlay: initViews inflates one of two layouts picked by the
 * configured layout style, binds the title, description, content frame, action text and footer ids
 * to a FeedAdContainer.AdCallback, and fills in texts from the AdController with fallbacks. The
 * creative then goes into adFrame through showBitmap, which wraps a loaded bitmap, or through
 * attachView, which puts a given view over a URL-loaded image and mask; both end by adding the
 * shared footer at the bottom-right. showAdData starts a four-second countdown that drives the
 * skip label, and release cancels it before the base teardown. initViews must run first, since
 * every other method uses the views it creates.
 */
package ads.nativead.template;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvivel.AspectRatioLayout;
import com.action.ActionButton;
import com.zf.app.mi.R;

import app.config.loader.LogUtils;
import app.config.splash.ConfigManager;
import app.imagecache.BitmapCache;
import ad.manager.ActivityHost;
import ad.manager.AdRequest;
import ui.overlay.FeedAdContainer;
import ui.overlay.AdController;
import ads.text.codec.string.decode.StringDecoder;
import ads.text.codec.string.decode.ByteStringDecoder;
import ui.overlay.banner.BaseOverlayView;

public class SplashAdView extends BaseOverlayView {
    /**
     * Set false only by showBitmap when no bitmap arrives; nothing else in this class writes it.
     */
    public boolean loading;
    public ViewGroup container;
    public TextView skipView;
    public AspectRatioLayout adFrame;
    /**
     * Created in initViews, started by showAdData and cancelled by release.
     */
    public CountDownTimer countDownTimer;
    /**
     * Created in initViews with id ad_footer so the callback can bind it; showBitmap or attachView
     * adds it to adFrame and hands it to setupActionLayout.
     */
    public LinearLayout footer;

    public SplashAdView(Context context, AdController controller) {
        super(context, controller);
    }

    /**
     * Static accessors let the anonymous timer and image callbacks read this view's fields.
     */
    public static TextView getSkipView(SplashAdView view) {
        return view.skipView;
    }

    public static AdRequest getAdData(SplashAdView view) {
        return view.adSession;
    }

    @Override
    public void initViews() {
        // Style 0 selects the default layout and adFrame mode 0; any other value selects the
        // alternate layout and mode 1.
        int style = ConfigManager.getInstance().getLayoutStyle();
        if (style == 0) {
            this.container = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.splash_ad_default, null);
        } else {
            this.container = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.splash_ad_alternate, null);
        }

        TextView titleText = container.findViewById(R.id.ad_title);
        this.skipView = container.findViewById(R.id.skip_text);
        this.adFrame = container.findViewById(R.id.ad_frame);
        TextView descText = container.findViewById(R.id.ad_description);
        ActionButton actionButton = container.findViewById(R.id.action_button);
        // Gives the button's inner text view an id so bindAction can refer to it within the
        // container.
        actionButton.getTextView().setId(R.id.action_button_text);

        this.footer = new LinearLayout(getContext());
        footer.setOrientation(LinearLayout.HORIZONTAL);
        footer.setId(R.id.ad_footer);

        FeedAdContainer.AdCallback adUnit = new FeedAdContainer.AdCallback(this.container);
        adUnit.bindAction(R.id.action_button_text);
        adUnit.bindTitle(R.id.ad_title);
        adUnit.bindDescription(R.id.ad_description);
        adUnit.bindContent(R.id.ad_frame);
        adUnit.bindFooter(R.id.ad_footer);
        // The bound callback is stored on the base class.
        this.callback = adUnit;

        if (style == 0) {
            adFrame.setMode(0);
        } else {
            adFrame.setMode(1);
        }

        // Shows the remaining seconds on the skip label and closes the ad after four seconds.
        this.countDownTimer = new CountDownTimer(4000, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division floors, and the label shows seconds + 1, so 3999 ms reads 4 and
                // 950 ms reads 1; at exactly 4000 ms seconds is 4 and the label stays as it was.
                long seconds = millisUntilFinished / 1000;
                if (getSkipView(SplashAdView.this) != null && seconds < 4) {
                    getSkipView(SplashAdView.this).setVisibility(View.VISIBLE);
                    getSkipView(SplashAdView.this).setText(ByteStringDecoder
                            .decode(new byte[]{}, 11) + (seconds + 1) + ByteStringDecoder
                            .decode(new byte[]{}, 64));
                }
            }

            @Override
            public void onFinish() {
                // The timeout and a skip tap both end in release.
                SplashAdView.this.release();
            }
        };

        // The cast below requires the background view's parent to be a FrameLayout in both
        // layouts; otherwise it throws ClassCastException.
        View bgView = container.findViewById(R.id.ad_background);
        bgView.setBackgroundColor(Color.WHITE);
        bgView.setPadding(0, 0, 0, 0);
        ViewGroup.LayoutParams lp = bgView.getLayoutParams();
        ((FrameLayout.LayoutParams) lp).setMargins(0, 0, 0,
                0);
        bgView.setLayoutParams(lp);
        this.childViews.add(bgView);
        // Without a controller the method returns here, before the container is added to this
        // view, so childViews holds only the background.
        if (this.adController == null) {
            return;
        }

        if (actionButton != null) {
            actionButton.setBgColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 58)));
            actionButton.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 178)));
        }

        // Empty title becomes an empty string, while empty description and action text fall back
        // to built-in defaults.
        String headline = !TextUtils.isEmpty(this.adController.getTitle()) ? this.adController.getTitle() : "";
        String body = !TextUtils.isEmpty(this.adController.getDescription()) ? this.adController.getDescription() : ByteStringDecoder.decode(new byte[]{}, 215);
        String buttonLabel = !TextUtils.isEmpty(this.adController.getActionText()) ? this.adController.getActionText() : StringDecoder.decode(new byte[]{}, 172);
        // The title view keeps its layout text unless a non-empty headline exists.
        if (titleText != null && !TextUtils.isEmpty(headline)) {
            titleText.setText(headline);
        }

        if (!TextUtils.isEmpty(headline) || !TextUtils.isEmpty(body)) {
            // The description wins; the headline is shown in its place only when the body is
            // empty.
            String displayedText = TextUtils.isEmpty(body) ? headline : body;

            descText.setVisibility(View.VISIBLE);
            descText.setText(displayedText);
        }

        // The content frame and action button join the background in the base class's childViews
        // list.
        this.childViews.add(adFrame);
        this.childViews.add(actionButton);
        actionButton.getTextView().setText(buttonLabel);
        this.fillAppInfo();
        this.bindClicks(actionButton);
        ViewGroup.LayoutParams vlp1 =
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // The inflated container is attached last, filling this view.
        this.addView(container, vlp1);
    }

    /**
     * Reads this app's own package info to show its label (from labelRes), versionName and icon;
     * only NameNotFoundException is caught, and it leaves the three views unchanged.
     */
    public final void fillAppInfo() {
        TextView appName = container.findViewById(R.id.app_name);
        TextView version = container.findViewById(R.id.app_version);
        ImageView icon = container.findViewById(R.id.app_icon);

        try {
            PackageManager pm = getContext().getPackageManager();
            PackageInfo pi = pm.getPackageInfo(getContext().getPackageName(), 0);
            int stringId = pi.applicationInfo.labelRes;

            appName.setText(getContext().getResources().getString(stringId));
            version.setText(pi.versionName);
            icon.setImageDrawable(pi.applicationInfo.loadIcon(pm));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    public final void bindClicks(ActionButton adButton) {
        // An empty listener still makes the overlay clickable, so taps on blank areas are consumed
        // instead of reaching views beneath it.
        this.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
            }
        });

        skipView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Skipping goes through the same release path as the timer's finish.
                SplashAdView.this.release();
            }
        });

        // The base class wires the action button's text view as the click target.
        this.bindActionView(adButton.getTextView());
    }

    @Override
    public void showAdData(ActivityHost adMethod, String rawData) {
        // The base handling runs before the countdown starts; the timer is null only if initViews
        // never ran.
        super.showAdData(adMethod, rawData);
        if (countDownTimer != null) {
            countDownTimer.start();
        }
    }

    @Override
    public boolean canShow() {
        // Always accepts: forces full-size centred layout params on this view and returns true.
        ViewGroup.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        ((FrameLayout.LayoutParams) lp).gravity = Gravity.CENTER;
        this.setLayoutParams(lp);
        return true;

    }

    @Override
    public void showBitmap(Bitmap bitmap) {
        // A null bitmap is reported as an error: sessions with a position other than -1 use
        // reportError, and the rest track an ERROR event keyed by toEventKey with the session id.
        if (bitmap == null) {
            LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 64), ByteStringDecoder
                    .decode(new byte[]{}, 233));
            if (adSession.getPosition() != -1) {
                adSession.reportError(StringDecoder.decode(new byte[]{}, 252), "");
            } else {
                String sid = adSession.toEventKey(StringDecoder.decode(new byte[]
                        {}, 114));
                AdRequest.track(sid, AdRequest.AdSessionEvent.ERROR,
                        adSession.getSessionId());

            }
            this.loading = false;
        } else {
            ImageView imgView = new ImageView(getContext());
            imgView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imgView.setImageBitmap(bitmap);
            imgView.setId(R.id.ad_image);
            int bitmapWidth = bitmap.getWidth();
            int bitmapHeight = bitmap.getHeight();
            FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            containerParams.gravity = Gravity.CENTER;
            // Small images keep their own size instead of being stretched.
            if ((float) bitmapWidth < 150 || (float) bitmapHeight < 150.0F) {
                containerParams.width = bitmapWidth;
                containerParams.height = bitmapHeight;
            }

            // Only landscape images change the frame ratio, as in 800x500 giving 1.6; square and
            // portrait images keep the frame's current ratio.
            if ((float) bitmapWidth > (float) bitmapHeight) {
                adFrame.setAspectRatio((float) bitmapWidth * 1.0F / (float) bitmapHeight);
            }

            this.adFrame.addView(imgView, containerParams);
            // Added after the image, so the footer draws above it in the bottom-right corner.
            FrameLayout.LayoutParams footerParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            footerParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
            this.adFrame.addView(this.footer, footerParams);
            this.setupActionLayout(this.footer);
        }
    }

    @Override
    public void attachView(View v) {
        // The frame gets a fixed 1.6 ratio here no matter what the given view's size is.
        FrameLayout.LayoutParams adParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        adParams.gravity = Gravity.CENTER;
        float ratio = 1.6F;
        adFrame.setAspectRatio(ratio);
        LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 208), ByteStringDecoder
                .decode(new byte[]{}, 139) + ratio);
        // A null bitmap makes addImageLayers load the image from getImageUrl, placing that layer
        // and its mask below the given view.
        addImageLayers(adFrame, null);
        adFrame.addView(v, adParams);
        FrameLayout.LayoutParams footerParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        footerParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        // The footer is added last so it draws above the given view and the image layers.
        adFrame.addView(footer, footerParams);
        setupActionLayout(footer);
    }

    @Override
    public String getPlacement() {
        return StringDecoder.decode(new byte[]{}, 193);
    }

    /**
     * With a bitmap, adds it plus a mask on top; without one, adds an empty image view and mask
     * and loads the URL asynchronously; if the URL is empty, no layers are added at all.
     */
    public final void addImageLayers(AspectRatioLayout promoLayout, Bitmap originalBitmap) {
        if (originalBitmap != null) {
            promoLayout.addView(this.createImageView(this.getContext(), originalBitmap), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            ImageView maskView = new ImageView(this.getContext());
            maskView.setScaleType(ImageView.ScaleType.FIT_XY);
            maskView.setImageResource(R.drawable.image_mask);
            promoLayout.addView(maskView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        } else {
            String imageUrl = this.getImageUrl();
            if (!TextUtils.isEmpty(imageUrl)) {
                final ImageView imageView = this.createImageView(this.getContext(), null);
                promoLayout.addView(imageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                ImageView maskView = new ImageView(this.getContext());
                maskView.setScaleType(ImageView.ScaleType.FIT_XY);
                maskView.setImageResource(R.drawable.image_mask);
                promoLayout.addView(maskView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                loadImage(imageUrl, new BitmapCache.Callback() {
                    @Override
                    public void onSuccess(String imageUrl, Bitmap bitmap) {
                        // If the ad session is gone when loading completes, the bitmap is not
                        // applied.
                        if (SplashAdView.getAdData(SplashAdView.this) == null) {
                            LogUtils.logDebug(ByteStringDecoder.decode(new byte[]{}, 162), ByteStringDecoder
                                    .decode(new byte[]{}, 229));
                        } else if (bitmap == null) {
                            LogUtils.logInfo(ByteStringDecoder.decode(new byte[]{}, 16), ByteStringDecoder.decode(new byte[]{}, 220));
                        } else {
                            LogUtils.logInfo(ByteStringDecoder.decode(new byte[]{}, 33), StringDecoder.decode(new byte[]{}, 123));
                            // Fills the image view added earlier, which stays beneath its mask.
                            imageView.setImageBitmap(bitmap);
                        }
                    }

                    @Override
                    public void onFailure(String imageUrl, String reason) {
                        LogUtils.logInfo(ByteStringDecoder.decode(new byte[]{}, 128),
                                StringDecoder.decode(new byte[]{}, 6) + reason);
                    }
                });
            }
        }

        LogUtils.logInfo(ByteStringDecoder.decode(new byte[]{}, 157), ByteStringDecoder
                .decode(new byte[]{}, 90));
    }

    @Override
    public void release() {
        // Cancelling first stops later ticks from touching the skip label and keeps onFinish from
        // calling release again after teardown.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.release();
    }
}
