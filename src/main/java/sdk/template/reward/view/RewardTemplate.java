/*
 * Declares the set of views that code driving a reward video layout reads from it. These cover the
 * ad container, the video view with its progress bar and volume button, the text fields, the app
 * info, score and mark views, the skip countdown, the hand guide and an end page template. An
 * implementation hands back its own views from these getters, so callers reach each part of the
 * layout through this interface rather than through view ids.
 */
package sdk.template.reward.view;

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

import mediasdk.base.core.shared.support.template.reward.page.EndPageTemplate;
import player.media.core.internal.base.video.BaseVideoView;

/**
 * Views of a reward video template.
 */
public interface RewardTemplate {
    int getAppIconRoundingRadius();

    EventRecordRelativeLayout getAdContainer();

    RelativeLayout getAnimView();

    TextView getDspView();

    TextView getBrandView();

    TextView getSummaryView();

    /**
     * The app icon slot is a ViewFlipper rather than an ImageView, so it can hold more than one
     * child view.
     */
    ViewFlipper getAppIconView();

    MimoTemplateAppInfoView getAppInfoView();

    MimoTemplateMarkView getMarkView();

    FrameLayout getImageVideoContainer();

    ViewGroup getMainPageView();

    /**
     * The end page comes back as an EndPageTemplate rather than a plain view.
     */
    EndPageTemplate getEndPageView();

    ProgressBar getVideoProgressView();

    ImageView getVolumeBtnView();

    HandGuideBtn getHandGuideView();

    RewardSkipCountDownView getSkipCountDownView();

    MimoTemplateFiveElementsView getFiveElementsView();

    BaseVideoView getVideoView();

    TextView getDownloadView();

    /**
     * This is the only member that takes an argument; the meaning of the orientation value is left
     * to the implementation.
     */
    void setScreenOrientation(int orientation);

    MimoTemplateScoreView getScoreView();

    ViewGroup getBottomContentView();
}
