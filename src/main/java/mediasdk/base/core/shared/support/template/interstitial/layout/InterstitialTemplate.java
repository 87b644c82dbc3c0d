/*
 * Contract through which interstitial ad code reaches the views of one template layout. get
 * returns the template's root view group, and the other getters return its parts: the ad
 * container, texts, icon flipper, image and video areas, progress bar, skip countdown, and close
 * and volume buttons. setScreenOrientation lets the caller tell the template its orientation as an
 * int. getAppIconRoundingRadius supplies the icon's corner radius.
 */
package mediasdk.base.core.shared.support.template.interstitial.layout;

import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.miui.zeus.mimo.sdk.ad.interstitial.view.InterstitialSkipCountDownView;
import com.miui.zeus.mimo.sdk.view.EventRecordRelativeLayout;
import com.miui.zeus.mimo.sdk.view.MimoTemplateAppInfoView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateFiveElementsView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateMarkView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateScoreView;

import player.media.core.internal.base.video.BaseVideoView;

/**
 * Views of an interstitial media template.
 */
public interface InterstitialTemplate {
    int getAppIconRoundingRadius();

    ViewGroup get();

    EventRecordRelativeLayout getAdContainer();

    ViewFlipper getAppIconView();

    MimoTemplateAppInfoView getAppInfoView();

    ViewGroup getBottomContentView();

    TextView getBrandView();

    ImageView getCloseBtnView();

    TextView getDownloadView();

    TextView getDspView();

    MimoTemplateFiveElementsView getFiveElementsView();

    FrameLayout getImageVideoContainer();

    ImageView getImageView();

    MimoTemplateMarkView getMarkView();

    MimoTemplateScoreView getScoreView();

    InterstitialSkipCountDownView getSkipCountDownView();

    TextView getSummaryView();

    ImageView getVideoBackgroundView();

    ProgressBar getVideoProgressView();

    /**
     * Returns the BaseVideoView, which holds the mute state, orientation and video listener for
     * playback in this template.
     */
    BaseVideoView getVideoView();

    ImageView getVolumeBtnView();

    void setScreenOrientation(int orientation);
}
