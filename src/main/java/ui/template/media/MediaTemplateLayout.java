/*
 * Abstract layout that shows either an image or a video inside a media container and adapts its ad
 * container to orientation. getImageView and getVideoView each create their view on first use and
 * swap it into the container. onMeasure then resizes that container to a fixed aspect ratio
 * derived from its measured width. After inflation, initSubviews runs and, on API 21 and above,
 * the ad container and app icon are clipped to rounded corners. setScreenOrientation stores the
 * orientation and picks the subclass's portrait or landscape container width; because getVideoView
 * hands the stored orientation to a new video view, setScreenOrientation should run first.
 */
package ui.template.media;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.miui.zeus.mimo.sdk.ad.interstitial.view.InterstitialSkipCountDownView;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.view.EventRecordRelativeLayout;
import com.miui.zeus.mimo.sdk.view.MimoTemplateAppInfoView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateFiveElementsView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateMarkView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateScoreView;

import mediasdk.base.core.shared.support.template.interstitial.layout.InterstitialTemplate;

import stringguard.runtime.internal.text.decoder.ByteStringDecoder;

import app.ads.util.RoundOutlineProvider;
import app.ads.util.ResourceIds;
import app.ads.util.reflect.DeviceInfo;

public abstract class MediaTemplateLayout extends RelativeLayout implements InterstitialTemplate {
    public int orientation;
    public ImageView imageView;
    public TemplateVideoView videoView;

    public MediaTemplateLayout(Context context) {
        super(context);
    }

    public MediaTemplateLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public MediaTemplateLayout(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    // Sizes the media container to a 16:9 or 9:16 box based on its measured width.
    public void adjustImageVideoSize() {
        ViewGroup imageVideoContainer = getImageVideoContainer();
        if (imageVideoContainer == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = imageVideoContainer.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new RelativeLayout.LayoutParams(-1, -2);
        }
        // The width comes from the last measurement, so this only means something once the
        // container has been measured, as in onMeasure. With the default isLandscapeVideo of
        // false, a 1080 px width gives 1080 * 9 / 16 = 607 px, the integer division dropping the
        // .5.
        int measuredWidth = imageVideoContainer.getMeasuredWidth();
        boolean isLandscapeVideo = isLandscapeVideo();
        layoutParams.width = measuredWidth;
        layoutParams.height = isLandscapeVideo ? (measuredWidth * 16) / 9 : (measuredWidth * 9) / 16;
        imageVideoContainer.setLayoutParams(layoutParams);
    }

    @Override
    public int getAppIconRoundingRadius() {
        // 13.1 dp converted to pixels; roundAppIconCorners uses it as the icon's corner radius.
        return DeviceInfo.dpToPx(getContext(), 13.1f);
    }

    public void roundAdContainerCorners() {
        ViewGroup adContainer = getAdContainer();
        if (adContainer == null) {
            return;
        }
        // Clips the ad container to a 6.54 dp corner radius. The outline API needs API 21, which
        // onFinishInflate checks before calling this.
        adContainer.setOutlineProvider(new RoundOutlineProvider(DeviceInfo.dpToPx(getContext(), 6.54f)));
        adContainer.setClipToOutline(true);
    }

    public void roundAppIconCorners() {
        ViewFlipper appIconView = getAppIconView();
        if (appIconView == null) {
            return;
        }
        appIconView.setOutlineProvider(new RoundOutlineProvider(getAppIconRoundingRadius()));
        appIconView.setClipToOutline(true);
    }

    @Override
    public ViewGroup get() {
        // The template's root view is this layout itself.
        return this;
    }

    @Override
    public abstract EventRecordRelativeLayout getAdContainer();

    @Override
    public abstract ViewFlipper getAppIconView();

    @Override
    public abstract MimoTemplateAppInfoView getAppInfoView();

    @Override
    public abstract ViewGroup getBottomContentView();

    @Override
    public abstract TextView getBrandView();

    @Override
    public abstract ImageView getCloseBtnView();

    @Override
    public abstract TextView getDownloadView();

    @Override
    public abstract TextView getDspView();

    @Override
    public abstract MimoTemplateFiveElementsView getFiveElementsView();

    @Override
    public abstract FrameLayout getImageVideoContainer();

    @Override
    public ImageView getImageView() {
        ViewGroup imageVideoContainer = getImageVideoContainer();
        if (imageVideoContainer == null) {
            return null;
        }
        // Created only once. The first call clears the container and adds the image filling it,
        // centered (gravity 17). Later calls return the cached view without touching the
        // container.
        if (this.imageView == null) {
            this.imageView = new ImageView(getContext());
            this.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Tags the image with the picture click-area type, under a key that is a resource id
            // looked up by name.
            this.imageView.setTag(ResourceIds.getDimenId(ByteStringDecoder.decode(new byte[]{}, 209)), ClickAreaType.TYPE_PICTURE.getTag());
            imageVideoContainer.removeAllViews();
            imageVideoContainer.addView(this.imageView, new FrameLayout.LayoutParams(-1, -1, 17));
        }
        return this.imageView;
    }

    /**
     * Used by setScreenOrientation for any orientation value other than 1.
     */
    public abstract int getLandscapeAdContainerWidth();

    @Override
    public abstract MimoTemplateMarkView getMarkView();

    /**
     * Used by setScreenOrientation when the orientation value is 1.
     */
    public abstract int getPortraitAdContainerWidth();

    @Override
    public abstract MimoTemplateScoreView getScoreView();

    public int getScreenOrientation() {
        return this.orientation;
    }

    @Override
    public abstract InterstitialSkipCountDownView getSkipCountDownView();

    @Override
    public abstract TextView getSummaryView();

    @Override
    public abstract ImageView getVideoBackgroundView();

    @Override
    public abstract ProgressBar getVideoProgressView();

    @Override
    public TemplateVideoView getVideoView() {
        ViewGroup imageVideoContainer = getImageVideoContainer();
        if (imageVideoContainer == null) {
            return null;
        }
        // Follows the same lazy pattern as getImageView. The new video view receives the
        // orientation stored at that moment, and adding it removes anything already in the
        // container, including an image view added earlier.
        if (this.videoView == null) {
            this.videoView = new TemplateVideoView(getContext());
            this.videoView.onOrientationChanged(getScreenOrientation());
            imageVideoContainer.removeAllViews();
            imageVideoContainer.addView(this.videoView, new FrameLayout.LayoutParams(-1, -1, 17));
        }
        return this.videoView;
    }

    @Override
    public abstract ImageView getVolumeBtnView();

    public abstract void initSubviews();

    /**
     * Defaults to false; subclasses may override it to change which ratio adjustImageVideoSize
     * applies.
     */
    public boolean isLandscapeVideo() {
        return false;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // initSubviews runs before the rounding calls, because those read getAdContainer and
        // getAppIconView.
        initSubviews();
        if (Build.VERSION.SDK_INT >= 21) {
            roundAdContainerCorners();
            roundAppIconCorners();
        }
    }

    @Override
    public void onMeasure(int i, int i2) {
        super.onMeasure(i, i2);
        // Runs after the normal measure so that the container's measured width is current when the
        // aspect ratio is applied.
        adjustImageVideoSize();
    }

    @Override
    public void setScreenOrientation(int i) {
        // Stored first, so getScreenOrientation and a later getVideoView see the value even if the
        // method returns early.
        this.orientation = i;
        ViewGroup adContainer = getAdContainer();
        // With no ad container the method stops here, so the video background below is not sized
        // either.
        if (adContainer == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = adContainer.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new RelativeLayout.LayoutParams(-1, -2);
        }
        // Value 1 picks the portrait width; any other value picks the landscape width.
        layoutParams.width = this.orientation == 1 ? getPortraitAdContainerWidth() : getLandscapeAdContainerWidth();
        adContainer.setLayoutParams(layoutParams);
        ImageView videoBackgroundView = getVideoBackgroundView();
        if (videoBackgroundView == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams2 = videoBackgroundView.getLayoutParams();
        // Value 2 gives wrap-content width and full height; otherwise the background gets full
        // width and wrap-content height. The background must already have layout params.
        if (i == 2) {
            layoutParams2.width = -2;
            layoutParams2.height = -1;
        } else {
            layoutParams2.width = -1;
            layoutParams2.height = -2;
        }
        videoBackgroundView.setLayoutParams(layoutParams2);
    }
}
