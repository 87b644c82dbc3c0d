/*
 * Abstract paged-content layout that serves as its own ad container and leaves each sub-view
 * lookup to subclasses. After inflation it runs the subclass's initViews and then, on API 21 and
 * above, clips the app icon to rounded corners. setScreenOrientation remembers the orientation for
 * getOrientation. It also switches the video background image between fill-height and fill-width
 * sizing.
 */
package app.template.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.RecyclerView;

import com.miui.zeus.mimo.sdk.view.EventRecordRelativeLayout;
import com.miui.zeus.mimo.sdk.view.MimoTemplateMarkView;
import com.miui.zeus.mimo.sdk.view.MimoTemplatePagerIndicatorView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateScoreView;

import mediasdk.base.core.shared.support.template.reward.page.EndPageTemplate;
import app.ads.util.RoundOutlineProvider;
import app.ads.util.reflect.DeviceInfo;

public abstract class PagerTemplateLayout extends EventRecordRelativeLayout implements EndPageTemplate {
    public int orientation;

    public PagerTemplateLayout(Context context) {
        super(context);
    }

    public PagerTemplateLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public PagerTemplateLayout(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    @Override
    public int getAppIconRoundingRadius() {
        // The radius is 15.3 dp converted to pixels for the current display, so it scales with
        // screen density.
        return DeviceInfo.dpToPx(getContext(), 15.3f);
    }

    public void roundIconCorners() {
        ViewFlipper appIconView = getAppIconView();
        if (appIconView == null) {
            return;
        }
        // Outline providers and clipToOutline exist only from API 21, which is why onFinishInflate
        // checks the SDK level before calling this.
        appIconView.setOutlineProvider(new RoundOutlineProvider(getAppIconRoundingRadius()));
        appIconView.setClipToOutline(true);
    }

    @Override
    public EventRecordRelativeLayout getAdContainer() {
        // Returns this layout itself, so the whole layout acts as the container.
        return this;
    }

    @Override
    public abstract ViewFlipper getAppIconView();

    @Override
    public abstract TextView getBrandView();

    @Override
    public abstract ImageView getCloseBtnView();

    @Override
    public abstract ViewGroup getContentInfoView();

    @Override
    public abstract TextView getDownloadView();

    @Override
    public abstract TextView getDspView();

    @Override
    public abstract MimoTemplateMarkView getMarkView();

    public int getOrientation() {
        return this.orientation;
    }

    @Override
    public abstract MimoTemplatePagerIndicatorView getPagerIndicatorView();

    @Override
    public abstract RecyclerView getRecyclerView();

    @Override
    public abstract MimoTemplateScoreView getScoreView();

    @Override
    public abstract TextView getSummaryView();

    @Override
    public abstract ImageView getVideoBackgroundView();

    public abstract void initViews();

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // initViews runs ahead of roundIconCorners, which reads getAppIconView. A subclass that
        // looks up its views in initViews therefore has them ready by then.
        initViews();
        if (Build.VERSION.SDK_INT >= 21) {
            roundIconCorners();
        }
    }

    @Override
    public void setScreenOrientation(int i) {
        // Stored before the null check, so getOrientation reports the latest value even when there
        // is no background view to resize.
        this.orientation = i;
        ImageView videoBackgroundView = getVideoBackgroundView();
        if (videoBackgroundView == null) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = videoBackgroundView.getLayoutParams();
        // Value 2 gives wrap-content width and match-parent height; any other value gives
        // match-parent width and wrap-content height. The view must already have layout params,
        // because none are created here.
        if (i == 2) {
            layoutParams.width = -2;
            layoutParams.height = -1;
        } else {
            layoutParams.width = -1;
            layoutParams.height = -2;
        }
        videoBackgroundView.setLayoutParams(layoutParams);
    }
}
