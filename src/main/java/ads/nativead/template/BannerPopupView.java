/*
 * A popup overlay that hosts an ad inside an AspectRatioLayout and sizes itself from the session's
 * layout name, placement id and numeric properties. initViews runs first: it builds or inflates
 * the root view, looks up the child views, binds the callback, installs listeners and adds the
 * root to this view. canShow then reads the width, height and margin properties, adjusts layout
 * and visibility for the style and placement, writes the final geometry back to the session, and
 * returns whether the popup may be shown. attachView and showBitmap put the ad content into
 * adContainer. The fields flag and layoutStyle are shared state: canShow can set or overwrite
 * them, and onClick reads both later.
 */
package ads.nativead.template;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.renvivel.AspectRatioLayout;
import com.zf.wkxns.mi.R;

import app.base.text.codec.strings.StringCipher;
import app.base.text.codec.strings.StringDecoder;
import app.imagecache2.ViewWidthHelper;
import ad.manager.sdk.core.AdManager;
import ui.overlay.AdController;
import ui.overlay.FeedAdContainer;
import ui.overlay.banner.BaseOverlayView;
import app.ui.toast.AdViewRegistry;
import app.ads.util.reflect.DeviceInfo;
import app.config.loader.DeviceUtils;
import app.config.loader.LogUtils;
import app.config.loader.ScreenSize;
import app.config.splash.ConfigManager;

public class BannerPopupView extends BaseOverlayView {

    /**
     * Used as the log tag for every LogUtils call in this class.
     */
    public String tag = StringDecoder.decode(new byte[]{}, 60);

    public AspectRatioLayout adContainer;
    public ImageView badgeIcon;
    public ImageView actionButton;
    public RelativeLayout bannerLayout;
    public ImageView dragHandle;
    public ImageView hintIcon;
    public ImageView closeIcon;
    /**
     * canShow sets this to true once the close-icon size property is positive for the matching
     * placement. onClick then enlarges the close icon only when it is true.
     */
    public boolean flag = false;

    public ViewGroup rootView;
    /**
     * initViews copies the session layout name into this field. In its fallback branch, canShow
     * replaces it with another value, so onClick's later comparison sees the replaced value.
     */
    public String layoutStyle;

    public BannerPopupView(Context context, AdController controller) {
        super(context, controller);
    }

    /**
     * initViews calls this after looking up the views. Each listener is installed only when its
     * view was found, so in the programmatic layout only this view's own click listener is set.
     * The badge, action button and close icon all call release(); the close icon also logs first.
     */
    public final void setupListeners() {
        if (badgeIcon != null) {
            badgeIcon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    release();
                }
            });
        }

        if (actionButton != null) {
            actionButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    release();
                }
            });
        }

        if (dragHandle != null) {
            // consumes every touch on the handle
            dragHandle.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    LogUtils.logWarning(tag, StringDecoder.decode(new byte[]{}, 223));
                    return true;
                }
            });
        }
        if (closeIcon != null) {
            closeIcon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogUtils.logWarning(tag, StringDecoder.decode(new byte[]{}, 100));
                    release();
                }
            });
        }

        // swallow clicks on the view itself
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    public String getPlacement() {
        // Returns the same session layout name that initViews stores in layoutStyle.
        return adSession.getLayoutName();
    }

    @Override
    public void attachView(View view) {
        // The ad view keeps its own size and is centered in adContainer.
        // ViewWidthHelper.waitForWidth is called only after the view has been added.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        this.adContainer.addView(view, params);
        ViewWidthHelper.waitForWidth(view);

    }

    @Override
    public void showBitmap(Bitmap bitmap) {
        // FIT_CENTER scales the bitmap to fit the container at full width while keeping its aspect
        // ratio. Each call adds another ImageView; earlier children are not removed.
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        adContainer.addView(imageView, layoutParams);
    }

    /**
     * The dp value is applied to both the width and the height, so the close icon stays square.
     * For values of 10 or less, the layout params are first replaced by a copy with 22px left and
     * top margins. For example, canShow's minimum of 10 takes that branch, while onClick's 20
     * keeps whatever margins were set before. closeIcon must have been found by initViews.
     */
    public final void setSize(float width) {
        if (width <= 10.0F) {
            RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(closeIcon.getLayoutParams());
            params1.setMargins(22, 22, 0, 0);
            closeIcon.setLayoutParams(params1);
        }
        closeIcon.getLayoutParams().width = DeviceInfo.dpToPx(app.config3.AdManager.getManager().getApplication(), width);
        closeIcon.getLayoutParams().height = DeviceInfo.dpToPx(app.config3.AdManager.getManager().getApplication(), width);
        closeIcon.requestLayout();
    }

    @Override
    public boolean canShow() {
        // The four parseInt calls run before the try block. A missing or non-numeric property
        // therefore throws out of canShow instead of being reported below.
        ScreenSize screenSize = DeviceUtils.getScreenSize(AdManager.getInstance().getApplication());
        FrameLayout.LayoutParams params;
        int width, height, marginLeft, marginTop;

        String wKey = StringCipher.decode(new byte[]{}, 53);
        String hKey = StringCipher.decode(new byte[]{}, 111);
        String leftKey = StringCipher.decode(new byte[]{}, 191);
        String topKey = StringDecoder.decode(new byte[]{}, 96);
        width = Integer.parseInt(adSession.getProperty(wKey));
        height = Integer.parseInt(adSession.getProperty(hKey));
        marginLeft = Integer.parseInt(adSession.getProperty(leftKey));
        marginTop = Integer.parseInt(adSession.getProperty(topKey));
        // These default params (full width, wrap height) are edited or replaced in each branch and
        // applied to this view at the end.
        params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        LogUtils.logInfo(tag, StringDecoder.decode(new byte[]{}, 53) + adSession);

        try {
            String status;
            // status is the lowercased placement id, or empty when the id is null or empty.
            // TextUtils.isEmpty accepts null.
            if (!TextUtils.isEmpty(adSession.getPlacementId())) {
                status = adSession.getPlacementId().toLowerCase();
            } else {
                status = "";
            }
            // a null style throws here and is handled by the catch below
            if (layoutStyle.equals(StringCipher.decode(new byte[]{}, 181))) {
                int length = DeviceInfo.dpToPx(getContext(), 10.0F);
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                setBackgroundColor(Color.parseColor(StringCipher.decode(new byte[]{}, 226)));
                if (TextUtils.equals(status, StringCipher.decode(new byte[]{}, 173))) {
                    ViewGroup.LayoutParams params1 = bannerLayout.getLayoutParams();
                    // Makes the banner a square as wide as the screen; a 1080px-wide screen gives
                    // 1080x1080.
                    params1.height = params1.width = screenSize.getWidth();
                    bannerLayout.setLayoutParams(params1);
                }

                if (TextUtils.equals(status, StringDecoder.decode(new byte[]{}, 253)) ||
                        TextUtils.equals(status, StringDecoder.decode(new byte[]{}, 138)) ||
                        TextUtils.equals(status, StringDecoder.decode(new byte[]{}, 228))) {
                    bannerLayout.setPadding(length, length, length, length);
                    bannerLayout.setBackgroundResource(R.drawable.eqm);
                    // Session status 0 shows the action button. Any other status shows the back
                    // view and the badge instead.
                    if (ConfigManager.getSessionInfo().getStatus() == 0) {
                        actionButton.setVisibility(VISIBLE);
                    } else {
                        View backView = rootView.findViewById(R.id.lz2);
                        backView.setVisibility(VISIBLE);
                        badgeIcon.setVisibility(VISIBLE);
                    }
                }
                if (TextUtils.equals(status, StringDecoder.decode(new byte[]{}, 82))) {
                    // The value defaults to 0 when the property is absent. Only a positive value
                    // shows the drag handle, hint and close icon and sets flag.
                    int value = adSession.intProperty(StringCipher.decode(new byte[]{}, 108), 0);
                    LogUtils.logWarning(tag, StringCipher.decode(new byte[]{}, 233) + value);
                    if (value > 0) {
                        flag = true;
                        dragHandle.setVisibility(VISIBLE);
                        hintIcon.setVisibility(VISIBLE);
                        closeIcon.setVisibility(VISIBLE);
                        // clamp the close icon size to 10..20
                        if (value >= 20) value = 20;
                        else if (value < 10) value = 10;
                        // After clamping, 25 becomes 20, 5 becomes 10 and 15 stays 15; setSize
                        // then converts the value from dp.
                        setSize(value);
                    }
                }
            } else if (layoutStyle.equals(StringDecoder.decode(new byte[]{}, 205))) {
                // Matches the default params except for the centered gravity.
                params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.CENTER;
            } else {
                // This fallback replaces layoutStyle, which changes how onClick compares it later.
                layoutStyle = StringDecoder.decode(new byte[]{}, 164);
                // an ad placed below the screen is an error; one reaching past its bottom is fitted
                if (marginTop > screenSize.getHeight()) {
                    adSession.reportError(StringDecoder.decode(new byte[]{}, 117), StringDecoder.decode(new byte[]{}, 124), "", "");
                    return false;
                } else if (marginTop + height > screenSize.getHeight()) {
                    // The ad is refitted as a square that fills the space left below the top
                    // margin and is centered horizontally. Example: on a 1080x1920 screen with
                    // marginTop 1500 and height 600, 2100 exceeds 1920, so width = height = 420
                    // and marginLeft = (1080-420)/2 = 330.
                    width = screenSize.getHeight() - marginTop;
                    height = width;
                    marginLeft = (screenSize.getWidth() - width) / 2;
                }
                FrameLayout.LayoutParams rootParams;
                // For this placement, any width under 240dp is raised to a 240dp square.
                if (TextUtils.equals(status, StringDecoder.decode(new byte[]{}, 10)) &&
                        width < DeviceInfo.dpToPx(app.config3.AdManager.getManager().getApplication(), 240.0F)) {
                    height = DeviceInfo.dpToPx(app.config3.AdManager.getManager().getApplication(), 240.0F);
                    width = height;
                }
                params.width = width;
                params.height = height;
                params.topMargin = marginTop;
                params.leftMargin = marginLeft;
                if (TextUtils.equals(status, StringDecoder.decode(new byte[]{}, 40))) {
                    // The cast works because initViews added rootView with
                    // FrameLayout.LayoutParams. Any other params would throw ClassCastException,
                    // which the catch below reports.
                    rootParams = (FrameLayout.LayoutParams) rootView.getLayoutParams();
                    // The height becomes 90% of the width (a width of 400 gives 360), and the root
                    // view gets the same height.
                    params.height = (int) (0.9 * width);
                    rootParams.height = params.height;
                    rootView.setLayoutParams(rootParams);
                }

                // Stores the final width, height and margins, as strings, in the session after any
                // refitting above.
                adSession.putProperty(StringCipher.decode(new byte[]{}, 87), "" + width);
                adSession.putProperty(StringDecoder.decode(new byte[]{}, 153), "" + height);
                adSession.putProperty(StringCipher.decode(new byte[]{}, 226), "" + marginLeft);
                adSession.putProperty(StringCipher.decode(new byte[]{}, 164), "" + marginTop);
                if (TextUtils.equals(status, StringDecoder.decode(new byte[]{}, 88)) || TextUtils.equals(status, StringCipher.decode(new byte[]{}, 86))) {
                    int length = DeviceInfo.dpToPx(this.getContext(), 5.0F);
                    bannerLayout.setPadding(length, length, length, length);
                    bannerLayout.setBackgroundResource(R.drawable.eqm);
                    actionButton.setVisibility(VISIBLE);
                }

                // Both branches set the width to MATCH_PARENT. Only an activity that
                // AdViewRegistry does not report as registered also gets aspect ratio 1.0 and mode
                // 0.
                ViewGroup.LayoutParams containerParams = adContainer.getLayoutParams();
                if (!AdViewRegistry.isRegistered(app.config3.AdManager.getManager().getCurrentActivity())) {
                    containerParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    adContainer.setAspectRatio(1.0F);
                    adContainer.setMode(0);
                } else {
                    containerParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                }
                adContainer.setLayoutParams(containerParams);
            }
            // Reached on every path that does not return early, so each style ends with its params
            // applied to this view.
            this.setLayoutParams(params);
            return true;
        } catch (Exception e) {
            // Any exception inside the try block is reported to the session and makes canShow
            // return false. This includes a null layoutStyle, a missing child view or a failed
            // cast.
            this.adSession.reportError(StringDecoder.decode(new byte[]{}, 231), StringCipher.decode(new byte[]{}, 7), "", "");
            LogUtils.logError(tag, StringCipher.decode(new byte[]{}, 251) + this.adSession + StringCipher.decode(new byte[]{}, 224), e);
            return false;
        }

    }

    @Override
    public void initViews() {
        FrameLayout.LayoutParams params;
        this.layoutStyle = this.adSession.getLayoutName();
        if (TextUtils.equals(this.layoutStyle, StringDecoder.decode(new byte[]{}, 172))) {
            rootView = new FrameLayout(this.getContext());
            rootView.setBackgroundColor(Color.WHITE);
            this.adContainer = new AspectRatioLayout(this.getContext());
            rootView.addView(adContainer);
            params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            final LayoutInflater inflater = LayoutInflater.from(getContext());
            // Inflating with a null parent means the root gets no parent layout params here; it is
            // added with explicit params at the end of this method.
            rootView = (ViewGroup) inflater.inflate(R.layout.m7j, null);
            bannerLayout = rootView.findViewById(R.id.sxd);
            adContainer = rootView.findViewById(R.id.ln0);
            badgeIcon = rootView.findViewById(R.id.pg1);
            actionButton = rootView.findViewById(R.id.lbf);
            dragHandle = rootView.findViewById(R.id.ptx);
            hintIcon = rootView.findViewById(R.id.hg4);
            closeIcon = rootView.findViewById(R.id.uk0);
            params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        // The callback wraps rootView and binds the same id that the inflated layout uses for
        // adContainer.
        FeedAdContainer.AdCallback callback = new FeedAdContainer.AdCallback(rootView);
        callback.bindContent(R.id.ln0);
        this.callback = callback;
        setupListeners();

        this.childViews.add(this.bannerLayout);
        this.childViews.add(this.adContainer);
        params.gravity = Gravity.CENTER;
        this.addView(rootView, params);
    }

    @Override
    public void onClick() {
        String status;
        if (!TextUtils.isEmpty(adSession.getPlacementId())) {
            status = adSession.getPlacementId().toLowerCase();
        } else {
            status = "";
        }

        if (TextUtils.equals(status, StringDecoder.decode(new byte[]{}, 55)) && flag) {
            if (StringDecoder.decode(new byte[]{}, 91).equals(layoutStyle)) {
                LogUtils.logWarning(tag, StringCipher.decode(new byte[]{}, 214));
                setSize(20.0F);
            }
        }
    }
}
