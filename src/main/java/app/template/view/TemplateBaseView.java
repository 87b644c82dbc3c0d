/*
 * Abstract base for reward-ad template layouts, where subclasses supply each widget through the
 * abstract getters and this class adds the shared behaviour. After inflation, `onFinishInflate`
 * calls the subclass `initViews` first and then, on API 21 and up, clips the app icon flipper to a
 * rounded outline. The video view is created lazily on the first `getVideoView` call and placed
 * inside the image/video container. The screen orientation is only stored here, for callers to
 * read back.
 */
package app.template.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.miui.zeus.mimo.sdk.ad.reward.view.RewardSkipCountDownView;
import com.miui.zeus.mimo.sdk.view.EventRecordRelativeLayout;
import com.miui.zeus.mimo.sdk.view.HandGuideBtn;
import com.miui.zeus.mimo.sdk.view.MimoTemplateAppInfoView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateFiveElementsView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateMarkView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateScoreView;

import sdk.template.reward.view.RewardTemplate;
import mediasdk.base.core.shared.support.template.reward.page.EndPageTemplate;
import app.ads.util.reflect.DeviceInfo;
import app.ads.util.RoundOutlineProvider;

public abstract class TemplateBaseView extends EventRecordRelativeLayout implements RewardTemplate {
    /**
     * Stays null until the first `getVideoView` call, then holds the same instance for the life of
     * this view.
     */
    public TemplateVideoView videoView;
    /**
     * Holds whatever was last passed to `setScreenOrientation`, and is 0 until then.
     */
    public int orientation;

    public TemplateBaseView(Context context) {
        super(context);
    }

    public TemplateBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TemplateBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // `initViews` must run before `roundAppIcon`, because `roundAppIcon` asks the subclass for
        // the icon view; if that view is not bound yet, the getter may return null and the
        // rounding is silently skipped.
        initViews();

        // Outline providers and `setClipToOutline` exist only from API 21, so older devices keep a
        // square icon.
        if (Build.VERSION.SDK_INT >= 21) {
            roundAppIcon();
        }
    }

    /**
     * A subclass with no icon view can return null, and then nothing is changed. The radius comes
     * from `getAppIconRoundingRadius`, so an override changes the corner size.
     */
    public void roundAppIcon() {
        ViewFlipper viewFlipper = getAppIconView();
        if (null != viewFlipper) {
            viewFlipper.setOutlineProvider(new RoundOutlineProvider(getAppIconRoundingRadius()));
            viewFlipper.setClipToOutline(true);
        }
    }

    public abstract void initViews();

    @Override
    public int getAppIconRoundingRadius() {
        // 13.1 dp is converted to pixels for the current density, for example roughly 39 px at
        // density 3.
        return DeviceInfo.dpToPx(getContext(), 13.1F);
    }

    @Override
    public EventRecordRelativeLayout getAdContainer() {
        return this;
    }

    @Override
    public abstract RelativeLayout getAnimView();

    @Override
    public abstract TextView getDspView();

    @Override
    public abstract TextView getBrandView();

    @Override
    public abstract TextView getSummaryView();

    @Override
    public abstract ViewFlipper getAppIconView();

    @Override
    public abstract MimoTemplateAppInfoView getAppInfoView();

    @Override
    public abstract MimoTemplateMarkView getMarkView();

    @Override
    public abstract FrameLayout getImageVideoContainer();

    @Override
    public abstract ViewGroup getMainPageView();

    @Override
    public abstract EndPageTemplate getEndPageView();

    @Override
    public abstract ProgressBar getVideoProgressView();

    @Override
    public abstract ImageView getVolumeBtnView();

    @Override
    public abstract HandGuideBtn getHandGuideView();

    @Override
    public abstract RewardSkipCountDownView getSkipCountDownView();

    @Override
    public abstract MimoTemplateFiveElementsView getFiveElementsView();

    // Lazily creates the video view and places it in the image/video container
    @Override
    public TemplateVideoView getVideoView() {
        // The view is created only once, so later calls return the same instance and never touch
        // the container again.
        if (null == videoView) {
            videoView = new TemplateVideoView(getContext());

            FrameLayout flRoot = getImageVideoContainer();
            // With no container, the video view is still created and returned but is not attached
            // anywhere.
            if (null != flRoot) {
                // Any previous children of the container are cleared, so the video is its only
                // child.
                flRoot.removeAllViews();
                // -1 is `MATCH_PARENT`, so the video fills the container in both directions and is
                // centred.
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1,
                        Gravity.CENTER);
                flRoot.addView(videoView, params);
            }

        }
        return videoView;
    }

    @Override
    public abstract TextView getDownloadView();

    @Override
    public void setScreenOrientation(int orientation) {
        // Only the value is stored; nothing is laid out again here.
        this.orientation = orientation;
    }

    public int getOrientation() {
        return orientation;
    }

    @Override
    public abstract MimoTemplateScoreView getScoreView();

    @Override
    public abstract ViewGroup getBottomContentView();
}
