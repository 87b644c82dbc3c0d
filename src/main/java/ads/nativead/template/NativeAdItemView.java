package ads.nativead.template;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zf.wkxns.mi.R;

import ui.overlay.AdController;

/**
 * The native item ad: media beside the texts in one row at the bottom of the screen.
 */
public class NativeAdItemView extends NativeAdDefaultView {
    public NativeAdItemView(Context context, AdController controller) {
        super(context, controller);
    }

    @Override
    public int getLayoutId() {
        return R.layout.native_ad_item;
    }

    @Override
    public boolean canShow() {
        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        return true;
    }
}
