/*
 * Builds the overlay drawn over an interstitial video ad. inflateViews inflates a template layout,
 * looks up the brand, summary, ad mark, button, icon, countdown, mute and close views, and wires
 * their clicks, while bindAdInfo fills in the text and the icon. The overlay registers itself as
 * the video view's listener, so playback callbacks arrive here, update the played time and
 * countdown, and are forwarded to the listener set through setListener. The skip and end paths
 * share handleVideoEnd and notifyVideoEnd, which either hide the video or release it and report
 * the end. inflateViews must run before bindAdInfo, setMute or any progress callback, because
 * those use the views it looks up.
 */
package app.ad.interstitial.overlay;

import a.a.a.a.a.o.a_2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.BitmapUtil;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.miui.zeus.mimo.sdk.video.interstitial.InterstitialVideoView;

import guard.text.codec.impl.TextDecoder;
import guard.text.codec.impl.decode.StringDecoder;

import ad.tracking.AdMonitorTracker;
import app.net.util.BitmapHelper;
import app.ads.util.AdInfoUtils;
import app.ads.util.ResourceIds;
import app.ads.util.ViewHelper;
import app.ads.util.ViewSizeResolver;
import app.ads.util.reflect.DeviceInfo;

public class InterstitialOverlay implements a_2.i1iiII1I_2 {
    public Context context;
    public InterstitialVideoView videoView;
    public BaseAdInfo adInfo;

    public AdMonitorTracker<BaseAdInfo> tracker;

    public ImageView icon;
    /**
     * Playback position and total length in milliseconds, copied from the progress callback;
     * onVideoStart resets only the position, and shouldShowSkip reads both.
     */
    public long currentPlayedTime;
    public long duration;
    public ViewGroup clickWrapper;
    public TextView brand;
    public TextView summary;
    public TextView adMark;
    public TextView actionButton;
    public TextView timeCount;
    public ImageView muteButton;
    /**
     * Receives forwarded playback and click events; every use is null-checked, so the overlay also
     * runs with no listener set.
     */
    public InterstitialVideoView.d listener;

    public ImageView close;
    public View view;

    public InterstitialOverlay(Context context, InterstitialVideoView videoView, BaseAdInfo adInfo) {
        this.context = context;
        this.videoView = videoView;
        this.adInfo = adInfo;
        this.tracker = new AdMonitorTracker<>(context, StringDecoder.decode(new byte[]{}, 123));
    }

    public void inflateViews(ViewGroup parent) {
        // Guarded so repeated calls keep the first inflated layout and don't register click
        // listeners twice.
        if (view == null) {
            view = ViewHelper.inflateView(context, ViewSizeResolver.resolveTypeId(adInfo.getTemplateType()), parent);
            // Clickable areas are found with findViewAndTag, which also takes a ClickAreaType; the
            // mute and close views use findView and get no such type.
            clickWrapper = (ViewGroup) ViewHelper.findViewAndTag(view, ResourceIds.getDimenId(StringDecoder.decode(new byte[]{}, 80)), ClickAreaType.TYPE_OTHER);
            timeCount = (TextView) ViewHelper.findViewAndTag(view, ResourceIds.getDimenId(StringDecoder.decode(new byte[]{}, 216)), ClickAreaType.TYPE_COUNTDOWN);
            muteButton = (ImageView) ViewHelper.findView(view, ResourceIds.getDimenId(StringDecoder.decode(new byte[]{}, 114)));
            brand = (TextView) ViewHelper.findViewAndTag(view, ResourceIds.getDimenId(StringDecoder.decode(new byte[]{}, 144)), ClickAreaType.TYPE_BRAND);
            summary = (TextView) ViewHelper.findViewAndTag(view, ResourceIds.getDimenId(TextDecoder.decode(new byte[]{}, 100)), ClickAreaType.TYPE_SUMMARY);
            adMark = (TextView) ViewHelper.findViewAndTag(view, ResourceIds.getDimenId(StringDecoder.decode(new byte[]{}, 174)), ClickAreaType.TYPE_ADMARK);
            actionButton = (TextView) ViewHelper.findViewAndTag(view, ResourceIds.getDimenId(StringDecoder.decode(new byte[]{}, 53)), ClickAreaType.TYPE_BUTTON);
            icon = (ImageView) ViewHelper.findViewAndTag(view, ResourceIds.getDimenId(TextDecoder.decode(new byte[]{}, 109)), ClickAreaType.TYPE_ICON);
            close = (ImageView) ViewHelper.findView(view, ResourceIds.getDimenId(TextDecoder.decode(new byte[]{}, 195)));

            // The mute, countdown and close views get listeners without a null check, so the
            // inflated layout has to contain them.
            muteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes the negation of the video view's f field to setMute.
                    setMute(!getVideoView(InterstitialOverlay.this).f);
                }
            });

            timeCount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The countdown doubles as the skip control: once shouldShowSkip is true, a
                    // tap ends the video through handleVideoEnd and logs a skip event; before
                    // that, it is forwarded as an ordinary click with the tapped view.
                    if (isSkipShowing(InterstitialOverlay.this)) {
                        skip(InterstitialOverlay.this);
                        getTracker(InterstitialOverlay.this).trackEvent(AdEvent.SKIP, getAdInfo(InterstitialOverlay.this));
                    } else if (getListener(InterstitialOverlay.this) != null) {
                        getListener(InterstitialOverlay.this).a(view);
                    }
                }
            });

            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Stops the video on its own view, hides it, then notifies the listener
                    // through a().
                    getVideoView(InterstitialOverlay.this).k();
                    getVideoView(InterstitialOverlay.this).setVisibility(View.GONE);
                    if (getListener(InterstitialOverlay.this) != null) {
                        getListener(InterstitialOverlay.this).a();
                    }
                }
            });

            videoView.setOnVideoAdListener(this);

            // Each area gets its own listener instance, but all of them forward the tapped view,
            // so the listener tells the areas apart by view.
            bindClick(clickWrapper, createClickListener());
            bindClick(brand, createClickListener());
            bindClick(summary, createClickListener());
            bindClick(adMark, createClickListener());
            bindClick(actionButton, createClickListener());
            bindClick(icon, createClickListener());
        }
    }

    public final View.OnClickListener createClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getListener(InterstitialOverlay.this) != null) {
                    getListener(InterstitialOverlay.this).a(view);
                }
            }
        };
    }

    /**
     * Skips views that the chosen template leaves out.
     */
    public final void bindClick(View view, View.OnClickListener listener) {
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }

    public void setListener(InterstitialVideoView.d listener) {
        this.listener = listener;
    }

    /**
     * False for known templates and for a null adInfo; otherwise asks the ad info, passing the
     * played and total time, the constant 5, and whether more than 5000 ms have played (true from
     * 5001 ms on).
     */
    public final boolean shouldShowSkip() {
        return !AdInfoUtils.isKnownTemplate(adInfo) &&
                adInfo != null &&
                adInfo.isShowSkipButton(
                        InterstitialOverlay.this.currentPlayedTime,
                        InterstitialOverlay.this.duration,
                        5L,
                        InterstitialOverlay.this.currentPlayedTime > 5000L);
    }

    /**
     * Fills the views from the given ad info rather than the stored field; an empty icon path
     * leaves the icon as inflated, otherwise the decoded file is passed to BitmapUtil.a with 30 dp
     * converted to pixels.
     */
    public void bindAdInfo(BaseAdInfo adInfo) {
        brand.setText(adInfo.getBrand());
        summary.setText(adInfo.getSummary());
        actionButton.setText(adInfo.getButtonName());
        adMark.setText(adInfo.getAdMark());
        ViewHelper.ellipsizeWhenLaidOut(actionButton);
        String iconPath = adInfo.getIconLocalPath();
        if (!TextUtils.isEmpty(iconPath)) {
            Bitmap bitmap = BitmapUtil.a(BitmapFactory.decodeFile(iconPath, BitmapHelper.getDecodeOptions()), DeviceInfo.dpToPx(context, 30), BitmapUtil.HalfType.ALL);
            icon.setImageBitmap(bitmap);
        }
    }

    /**
     * The button's selected state is the inverse of mute, so selected means sound on.
     */
    public void setMute(boolean mute) {
        videoView.setMute(mute);
        muteButton.setSelected(!mute);
    }

    @Override
    public void a() {

    }

    @Override
    public void onVideoStart() {
        // Reset so progress starts from zero; duration keeps its last value until the next
        // progress update.
        currentPlayedTime = 0L;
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

    @Override
    public void onVideoEnd() {
        handleVideoEnd();
    }

    @Override
    public void b() {
        // Goes straight to the end notification, unlike onVideoEnd, which first checks the skip
        // mode.
        notifyVideoEnd();
    }

    @Override
    public void d() {

    }

    // Mute state reported by the video view.
    @Override
    public void b(boolean mute) {
        setMute(mute);
    }

    // Hides the mute button.
    @Override
    public void e() {
        if (muteButton != null) {
            muteButton.setVisibility(View.GONE);
        }
    }

    // Playback progress: updates the countdown with the remaining whole seconds.
    @Override
    public void a(int currentPlayedTime, int duration) {
        // Known templates keep their countdown text as is and never record progress.
        if (AdInfoUtils.isKnownTemplate(adInfo)) {
            return;
        }
        this.currentPlayedTime = currentPlayedTime;
        this.duration = duration;
        // Example: a duration of 15000 and a position of 3400 give 11600 ms, or 11.6 s, which
        // rounds to 12; a position past the duration clamps to 0. The outer round leaves the value
        // unchanged.
        long left = Math.max(duration - currentPlayedTime, 0);
        left = Math.round((double) Math.round(left / 1000.0));
        String text = String.valueOf(left);
        // When skipping is allowed, a suffix from StringDecoder is appended to the seconds.
        if (shouldShowSkip()) {
            text += StringDecoder.decode(new byte[]{}, 114);
        }
        timeCount.setText(text);
    }

    public final void handleVideoEnd() {
        // Skip mode 0 (read with 5 as the second argument) on a template that isn't known hides
        // the video and calls the listener's a(); any other mode takes the normal end path. Both
        // the countdown skip and onVideoEnd arrive here.
        if (BaseAdInfo.getSkipMode(adInfo, 5) == 0 && !AdInfoUtils.isKnownTemplate(adInfo)) {
            if (videoView != null) {
                videoView.k();
                videoView.setVisibility(View.GONE);
            }
            if (listener != null) {
                listener.a();
            }
        } else {
            notifyVideoEnd();
        }
    }

    /**
     * The listener hears of the end before the video is released; then, if the ad asks for
     * rewardAutoSkip, it gets a click callback with a null view.
     */
    public final void notifyVideoEnd() {
        if (listener != null) {
            listener.onVideoEnd();
        }
        releaseVideo();
        if (adInfo.rewardAutoSkip()) {
            if (listener != null) {
                listener.a(null);
            }
        }
    }

    /**
     * Known templates keep their video view untouched here.
     */
    public final void releaseVideo() {
        if (videoView != null && !AdInfoUtils.isKnownTemplate(adInfo)) {
            videoView.k();
            videoView.p();
        }
    }

    /**
     * Static accessors that the anonymous click listeners use to reach the overlay's state.
     */
    public static boolean isSkipShowing(InterstitialOverlay interstitialOverlay) {
        return interstitialOverlay.shouldShowSkip();
    }

    public static BaseAdInfo getAdInfo(InterstitialOverlay interstitialOverlay) {
        return interstitialOverlay.adInfo;
    }

    public static InterstitialVideoView getVideoView(InterstitialOverlay interstitialOverlay) {
        return interstitialOverlay.videoView;
    }

    public static void skip(InterstitialOverlay interstitialOverlay) {
        interstitialOverlay.handleVideoEnd();
    }

    public static InterstitialVideoView.d getListener(InterstitialOverlay interstitialOverlay) {
        return interstitialOverlay.listener;
    }

    public static AdMonitorTracker getTracker(InterstitialOverlay interstitialOverlay) {
        return interstitialOverlay.tracker;
    }
}
