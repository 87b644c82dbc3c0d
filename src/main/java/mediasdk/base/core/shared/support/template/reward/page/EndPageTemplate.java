/*
 * Contract through which reward-video end-page code reaches its template's views, including a
 * RecyclerView with its pager indicator, the ad container, texts and a close button.
 * setScreenOrientation passes the orientation in as an int, and getAppIconRoundingRadius supplies
 * the icon's corner radius.
 */
package mediasdk.base.core.shared.support.template.reward.page;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.RecyclerView;

import com.miui.zeus.mimo.sdk.view.EventRecordRelativeLayout;
import com.miui.zeus.mimo.sdk.view.MimoTemplateMarkView;
import com.miui.zeus.mimo.sdk.view.MimoTemplatePagerIndicatorView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateScoreView;

/**
 * Views of a reward video's end page template.
 */
public interface EndPageTemplate {
    int getAppIconRoundingRadius();

    EventRecordRelativeLayout getAdContainer();

    ViewFlipper getAppIconView();

    TextView getBrandView();

    ImageView getCloseBtnView();

    ViewGroup getContentInfoView();

    TextView getDownloadView();

    TextView getDspView();

    MimoTemplateMarkView getMarkView();

    MimoTemplatePagerIndicatorView getPagerIndicatorView();

    RecyclerView getRecyclerView();

    MimoTemplateScoreView getScoreView();

    TextView getSummaryView();

    ImageView getVideoBackgroundView();

    /**
     * Takes the orientation as a plain int; the contract sets no range on it.
     */
    void setScreenOrientation(int orientation);
}
