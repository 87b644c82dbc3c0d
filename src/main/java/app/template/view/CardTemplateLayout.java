/*
 * Abstract card layout that leaves every sub-view lookup to subclasses and implements only
 * orientation handling. setScreenOrientation first defers to the base view. It then resizes and
 * restyles the bottom content panel, the container around the five-elements view, and the volume
 * button and skip countdown, touching each only if the subclass returns a non-null view.
 * Orientation value 1 selects one set of dp sizes and background; any other value selects the
 * other. Each view's layout params are cast to RelativeLayout params, so subclasses must place
 * them accordingly.
 */
package app.template.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.miui.zeus.mimo.sdk.ad.reward.view.RewardSkipCountDownView;
import com.miui.zeus.mimo.sdk.view.HandGuideBtn;
import com.miui.zeus.mimo.sdk.view.MimoTemplateAppInfoView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateFiveElementsView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateMarkView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateScoreView;

import stringguard.runtime.internal.text.decoder.StringDecoder;
import stringguard.runtime.internal.text.decoder.ByteStringDecoder;

import mediasdk.base.core.shared.support.template.reward.page.EndPageTemplate;
import app.ads.util.ResourceIds;
import app.ads.util.reflect.DeviceInfo;

import java.util.Arrays;

public abstract class CardTemplateLayout extends TemplateBaseView {
    public CardTemplateLayout(Context context) {
        super(context);
    }

    public CardTemplateLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public CardTemplateLayout(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    @Override
    public abstract RelativeLayout getAnimView();

    @Override
    public abstract ViewFlipper getAppIconView();

    @Override
    public abstract MimoTemplateAppInfoView getAppInfoView();

    @Override
    public abstract ViewGroup getBottomContentView();

    @Override
    public abstract TextView getBrandView();

    @Override
    public abstract TextView getDownloadView();

    @Override
    public abstract TextView getDspView();

    @Override
    public abstract EndPageTemplate getEndPageView();

    @Override
    public abstract MimoTemplateFiveElementsView getFiveElementsView();

    @Override
    public abstract FrameLayout getImageVideoContainer();

    @Override
    public abstract ViewGroup getMainPageView();

    @Override
    public abstract MimoTemplateMarkView getMarkView();

    @Override
    public abstract MimoTemplateScoreView getScoreView();

    @Override
    public abstract RewardSkipCountDownView getSkipCountDownView();

    @Override
    public abstract TextView getSummaryView();

    @Override
    public abstract ProgressBar getVideoProgressView();

    @Override
    public abstract ImageView getVolumeBtnView();

    /**
     * Returns null unless a subclass overrides it, so layouts without a hand guide need no
     * override.
     */
    @Override
    public HandGuideBtn getHandGuideView() {
        return null;
    }

    @Override
    public void setScreenOrientation(int i) {
        super.setScreenOrientation(i);
        ViewGroup bottomContentView = getBottomContentView();
        if (bottomContentView != null) {
            // The cast requires the panel to carry RelativeLayout params. When none are set yet,
            // full width (-1, MATCH_PARENT) and wrap-content height (-2) are used as a starting
            // point.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bottomContentView.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new RelativeLayout.LayoutParams(-1, -2);
            }
            Context context = getContext();
            Drawable drawable;
            if (i == 1) {
                // For value 1 the panel spans the screen width minus 14.5 dp on each side, an
                // inset of 29 dp in total. Its background is a style id looked up by name.
                layoutParams.width = DeviceInfo.getScreenWidth(context) - (DeviceInfo.dpToPx(getContext(), 14.5f) * 2);
                layoutParams.bottomMargin = DeviceInfo.dpToPx(getContext(), 50.9f);
                drawable = getResources().getDrawable(ResourceIds.getStyleId(StringDecoder.decode(new byte[]{}, 169)));
            } else {
                // Any other value uses a fixed 436.4 dp width, a smaller 16.7 dp bottom margin and
                // a different background style.
                layoutParams.width = DeviceInfo.dpToPx(context, 436.4f);
                layoutParams.bottomMargin = DeviceInfo.dpToPx(getContext(), 16.7f);
                drawable = getResources().getDrawable(ResourceIds.getStyleId(ByteStringDecoder.decode(new byte[]{}, 84)));
            }
            // Params are set back even when they were fetched from the view, so the changed width
            // and margin take effect. The background is replaced on every call.
            bottomContentView.setLayoutParams(layoutParams);
            bottomContentView.setBackground(drawable);
        }
        LinearLayout fiveElementsView = getFiveElementsView();
        if (fiveElementsView != null) {
            // The five-elements view itself is not resized; its parent container is. That parent
            // must exist and carry RelativeLayout params.
            ViewGroup viewGroup = (ViewGroup) fiveElementsView.getParent();
            RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) viewGroup.getLayoutParams();
            if (layoutParams2 == null) {
                layoutParams2 = new RelativeLayout.LayoutParams(-1, -2);
            }
            float f;
            if (i == 1) {
                layoutParams2.height = DeviceInfo.dpToPx(getContext(), 41.45f);
                layoutParams2.leftMargin = DeviceInfo.dpToPx(getContext(), 14.5f);
                f = 14.5f;
            } else {
                layoutParams2.height = DeviceInfo.dpToPx(getContext(), 29.1f);
                layoutParams2.leftMargin = DeviceInfo.dpToPx(getContext(), 21.8f);
                f = 21.8f;
            }
            // The right margin reuses the left margin's dp value through f, keeping the row
            // symmetric: 14.5 dp on each side for value 1, 21.8 dp otherwise.
            layoutParams2.rightMargin = DeviceInfo.dpToPx(getContext(), f);
            viewGroup.setLayoutParams(layoutParams2);
        }
        // Both views get the same top margin: 29.8 dp for value 1 and 21.8 dp otherwise.
        // Arrays.asList accepts null entries, so an absent view is simply skipped by the check
        // below.
        for (View view : Arrays.asList(getVolumeBtnView(), getSkipCountDownView())) {
            if (view != null) {
                RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams) view.getLayoutParams();
                if (layoutParams3 == null) {
                    layoutParams3 = new RelativeLayout.LayoutParams(-1, -2);
                }
                Context context = getContext();
                layoutParams3.topMargin = i == 1 ? DeviceInfo.dpToPx(context, 29.8f) : DeviceInfo.dpToPx(context, 21.8f);
                view.setLayoutParams(layoutParams3);
            }
        }
    }
}
