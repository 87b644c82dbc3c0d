/*
 * Renders one banner ad from a BaseAdInfo inside this FrameLayout. setAdInfo picks a layout from
 * the ad's template type, inflates it under this view, and lets initViews find child views and
 * attach click listeners. It then decodes the ad's local image on a background executor and binds
 * it on the main thread, ending in show(). dispatchTouchEvent records each gesture's coordinates
 * and view size in mTouchInfo, which item clicks pass to the listener. setViewListener must come
 * before setAdInfo, because onLoadFailed can fire synchronously inside setAdInfo.
 */
package ad.banner.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.bumptech.glide.Glide;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import app.strings.StringDecoder;
import app.strings.ByteStringDecoder;

import ad.tracking.AdParams;
import app.ads.util.AppContext;
import app.net.util.BitmapHelper;
import app.ads.util.Logger;
import app.ads.util.ThreadPools;
import app.ads.util.ViewSizeResolver;
import app.ads.util.ViewHelper;
import app.ads.util.ThreadUtils;
import app.ads.util.ResourceIds;

public final class BannerAdView extends FrameLayout {

    /**
     * Callbacks reported by the view; onLoadFailed and onCloseClicked carry no touch data,
     * onItemClicked does.
     */
    public interface BannerViewListener {

        void onShown(BannerAdView view);

        void onCloseClicked();

        /**
         * touchInfo is the AdParams of the current gesture; dispatchTouchEvent replaces the
         * instance on every ACTION_DOWN.
         */
        void onItemClicked(View v, AdParams touchInfo);

        void onLoadFailed();
        
    }

    public Context mContext;
    public BaseAdInfo mAdInfo;

    /**
     * Layout resource id picked from the ad's template type; 0 until setAdInfo runs, and every
     * is…Template check compares against it.
     */
    public int mTemplateId;
    /**
     * Root returned by ViewHelper.inflateView; every child lookup in this class searches under it.
     */
    public ViewGroup mTemplateRoot;

    public TextView mSummaryView;// summary
    public TextView mButtonView;
    public ImageView mPictureView;
    public ImageView mCloseView;
    public ImageView mForwardView;
    /**
     * Looked up only for non-flip templates, so it stays null on the flip template, which release
     * checks for.
     */
    public ViewFlipper mFlipper;
    public TextView mAdMarkView;
    public ViewGroup mBannerRoot;
    public ImageView mLogoView;

    public BannerViewListener mViewListener;
    /**
     * Starts non-null so a click arriving before any ACTION_DOWN still passes an object to
     * onItemClicked.
     */
    public AdParams mTouchInfo = new AdParams();

    public BannerAdView(Context context) {
        this(context, null);
    }

    public BannerAdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mTemplateId = 0;
        mContext = context;
    }

    /**
     * Needs mTemplateRoot and mTemplateId set, as setAdInfo does first; views missing from a
     * template come back null and bindClick skips them.
     */
    public final void initViews() {
        View bindButton;

        // Every template except this one has a summary, a flipper, a button and a logo
        if (!isFlipTemplate()) {
            mFlipper = (ViewFlipper) ViewHelper.findView(mTemplateRoot, ResourceIds.getDimenId(StringDecoder.decode(new byte[]{}, 14)));
            mSummaryView = (TextView) ViewHelper.findViewAndTag(mTemplateRoot,
                    ResourceIds.getDimenId(ByteStringDecoder.decode(new byte[]{}, 139)), ClickAreaType.TYPE_SUMMARY);
            mButtonView = (TextView) ViewHelper.findViewAndTag(mTemplateRoot,
                    ResourceIds.getDimenId(StringDecoder.decode(new byte[]{}, 136)), ClickAreaType.TYPE_BUTTON);

            mLogoView = (ImageView) ViewHelper.findView(mTemplateRoot,
                    ResourceIds.getDimenId(StringDecoder.decode(new byte[]{}, 220)));
            Glide.with(mContext)
                    .load(ResourceIds.getStyleId(ByteStringDecoder.decode(new byte[]{}, 206))).into(mLogoView);


            bindClick(mSummaryView, getBannerViewClickListener());
            // The second clickable differs per template: the button here, the picture view on the
            // flip template; both get the item listener at the shared call below.
            bindButton = mButtonView;
        } else {
            mPictureView = (ImageView) ViewHelper.findViewAndTag(mTemplateRoot,
                    ResourceIds.getDimenId(StringDecoder.decode(new byte[]{}, 192)), ClickAreaType.TYPE_PICTURE);
            bindButton = mPictureView;
        }

        bindClick(bindButton, getBannerViewClickListener());

        mBannerRoot = (ViewGroup) ViewHelper.findViewAndTag(mTemplateRoot,
                ResourceIds.getDimenId(ByteStringDecoder.decode(new byte[]{}, 226)), ClickAreaType.TYPE_OTHER);
        mAdMarkView = (TextView) ViewHelper.findViewAndTag(mTemplateRoot,
                ResourceIds.getDimenId(StringDecoder.decode(new byte[]{}, 110)), ClickAreaType.TYPE_ADMARK);
        mCloseView = (ImageView) ViewHelper.findView(mTemplateRoot,
                ResourceIds.getDimenId(ByteStringDecoder.decode(new byte[]{}, 72)));
        mForwardView = (ImageView) ViewHelper.findViewAndTag(mTemplateRoot,
                ResourceIds.getDimenId(StringDecoder.decode(new byte[]{}, 194)), ClickAreaType.TYPE_FORWARD);

        bindClick(mBannerRoot, getBannerViewClickListener());
        bindClick(mAdMarkView, getBannerViewClickListener());
        bindClick(mForwardView, getBannerViewClickListener());

        // Close gets its own listener so it reports onCloseClicked rather than an item click with
        // touch data.
        bindClick(mCloseView, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mViewListener == null) {
                    return;
                }

                mViewListener.onCloseClicked();
            }
        });
    }

    /**
     * Each of these three checks compares mTemplateId with a layout id looked up by name through
     * ResourceIds.
     */
    public final boolean isPictureTemplate() {
        return mTemplateId == ResourceIds.getLayoutId(StringDecoder.decode(new byte[]{}, 53));
    }

    public final boolean isButtonTemplate() {
        return mTemplateId == ResourceIds.getLayoutId(ByteStringDecoder.decode(new byte[]{}, 61));
    }

    public final boolean isFlipTemplate() {
        return mTemplateId == ResourceIds.getLayoutId(StringDecoder.decode(new byte[]{}, 255));
    }

    /**
     * Unlike the others, this checks the ad's raw template type string, so mAdInfo must be set and
     * getTemplateType must not return null.
     */
    public final boolean isSpecialTemplate() {
        String type = mAdInfo.getTemplateType();
        return type.equals(ByteStringDecoder.decode(new byte[]{}, 191));
    }

    /**
     * Null-tolerant because a template may lack the view.
     */
    public final void bindClick(View view, View.OnClickListener listener) {
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }

    /**
     * Reached synchronously from setAdInfo when the ad has no local image path; show is then never
     * called.
     */
    public void notifyLoadFailed() {
        Logger.error(ByteStringDecoder.decode(new byte[]{}, 152), ByteStringDecoder.decode(new byte[]{}, 202));

        BannerViewListener listener = mViewListener;
        if (listener != null) {
            listener.onLoadFailed();
        }
    }

    public ViewGroup getBannerRoot() {
        return mBannerRoot;
    }
    
    public void setViewListener(BannerViewListener listener) {
        mViewListener = listener;
    }
    
    /**
     * Order matters: inflate, then initViews, then setImage, because the main-thread callback in
     * setImage uses the views initViews found.
     */
    public void setAdInfo(BaseAdInfo info) {
        mAdInfo = info;

        mTemplateId = ViewSizeResolver.resolveStyleId(info.getTemplateType());
        mTemplateRoot = (ViewGroup) ViewHelper.inflateView(mContext, mTemplateId, this);
        initViews();

        String imagePath = info.getImgLocalPath();
        // A null or empty path counts as a failure; the template stays inflated but the view is
        // not made visible here.
        if (TextUtils.isEmpty(imagePath)) {
            notifyLoadFailed();
            return;
        }

        setImage(imagePath);
    }

    private void setImage(final String imagePath) {
        // The file is decoded off the main thread; views are touched only inside the runnable
        // posted back to the main thread.
        ThreadPools.scheduledExecutor.submit(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = BitmapFactory.decodeFile(imagePath, BitmapHelper.getDecodeOptions());
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!isFlipTemplate()) {
                            Logger.debug(StringDecoder.decode(new byte[]{}, 238), StringDecoder.decode(new byte[]{}, 167));

                            // Cleared first so calling setAdInfo again does not stack extra pages.
                            mFlipper.removeAllViews();

                            // Two pages showing the same bitmap give the flipper something to
                            // alternate; with the 3000 ms interval it swaps page 0 and page 1
                            // every three seconds.
                            for (int i = 0; i < 2; i++) {
                                ImageView imageView = (ImageView) ViewHelper.inflateViewWithTag(mContext,
                                        ResourceIds.getLayoutId(ByteStringDecoder.decode(new byte[]{}, 132)),
                                        ClickAreaType.TYPE_PICTURE);
                                imageView.setImageBitmap(bitmap);
                                // Pages are inflated here, not in initViews, so each needs the
                                // item listener attached directly.
                                imageView.setOnClickListener(getBannerViewClickListener());

                                mFlipper.addView(imageView);
                            }

                            mFlipper.setFlipInterval(3000);
                            mFlipper.startFlipping();

                            mAdMarkView.setText(mAdInfo.getAdMark());
                            mSummaryView.setText(mAdInfo.getSummary());

                            // Each call returns early unless mTemplateId matches its own layout,
                            // so only a matching template gets its text bound.
                            showPictureLayout();
                            showButtonLayout();

                            // Runs only when the ad's template type matches; mButtonView and
                            // mLogoView exist on this non-flip path.
                            playIntroAnimation();
                        }  else {
                            Logger.debug(StringDecoder.decode(new byte[]{}, 146), StringDecoder.decode(new byte[]{}, 150));

                            mPictureView.setImageBitmap(bitmap);
                            mAdMarkView.setText(mAdInfo.getAdMark());
                        }
                        
                        // Both branches end here, so a decoded image always leads to visibility
                        // and onShown.
                        show();
                    }
                });
            }
        });
    }

    /**
     * A new listener per call; each forwards the clicked view and whatever mTouchInfo holds at
     * click time.
     */
    private View.OnClickListener getBannerViewClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (mViewListener == null) {
                    return;
                }

                mViewListener.onItemClicked(v, mTouchInfo);
            }
        };
    }

    // Seen before any clickable child takes the touch
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Runs before children get the event, so clicks on any child still capture the gesture;
        // getX is relative to this view and cast to int, e.g. 12.7 becomes 12.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // A fresh object per gesture keeps an earlier gesture's up values from leaking into a
            // new one.
            mTouchInfo = new AdParams();
            mTouchInfo.downX = (int) event.getX();
            mTouchInfo.downY = (int) event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            mTouchInfo.upX = (int) event.getX();
            mTouchInfo.upY = (int) event.getY();
            // Size is taken at ACTION_UP, so it reflects the current layout of this view.
            mTouchInfo.width = getWidth();
            mTouchInfo.height = getHeight();
        }

        // Always passed on, so touch recording never consumes the event.
        return super.dispatchTouchEvent(event);
    }

    public void show() {
        Logger.debug(ByteStringDecoder.decode(new byte[]{}, 240), ByteStringDecoder.decode(new byte[]{}, 118));

        // Visibility is set before the callback, so onShown sees the view as visible.
        setVisibility(VISIBLE);

        BannerViewListener listener = mViewListener;
        if (listener != null) {
            listener.onShown(this);
        }
    }
    
    /**
     * Stops ongoing motion only; views, listeners and the delayed button restyle already posted
     * are left alone.
     */
    public void release() {
        Logger.debug(StringDecoder.decode(new byte[]{}, 163), ByteStringDecoder.decode(new byte[]{}, 22));

        if (mFlipper != null) {
            mFlipper.stopFlipping();
        }

        if (mButtonView != null) {
            mButtonView.clearAnimation();
        }
    }

    public final void showPictureLayout() {
        if (!isPictureTemplate()) {
            return;
        }

        bindBannerText();
    }

    public final void showButtonLayout() {
        if (!isButtonTemplate()) {
            return;
        }

        bindBannerText();

        // After 1000 ms on the main handler the button switches to white text and a new
        // background; the runnable keeps a reference to this view until it runs.
        AppContext.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mButtonView.setTextColor(Color.WHITE);
                mButtonView.setBackgroundResource(ResourceIds.getStyleId(ByteStringDecoder.decode(new byte[]{}, 169)));
            }
        }, 1000);
    }

    public final void playIntroAnimation() {
        if (!isSpecialTemplate()) {
            return;
        }

        // The logo is hidden while the button animation plays.
        mLogoView.setVisibility(GONE);
        Animation buttonBlink = AnimationUtils.loadAnimation(getContext(), ResourceIds.getColorId(ByteStringDecoder.decode(new byte[]{}, 170)));
        mButtonView.startAnimation(buttonBlink);
    }

    /**
     * Looks up its text view on every call and tags it as a button area; on templates without it
     * nothing happens.
     */
    public final void bindBannerText() {
        TextView view = (TextView) ViewHelper.findViewAndTag(mTemplateRoot,
                ResourceIds.getDimenId(ByteStringDecoder.decode(new byte[]{}, 104)), ClickAreaType.TYPE_BUTTON);
        if (view != null) {
            view.setText(mAdInfo.getBannerText());
            view.setOnClickListener(getBannerViewClickListener());
            // Ellipsizing is handed to ViewHelper.ellipsizeWhenLaidOut after the text and click
            // listener are set.
            ViewHelper.ellipsizeWhenLaidOut(view);
        }
    }

}
