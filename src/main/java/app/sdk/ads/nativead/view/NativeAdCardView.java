package app.sdk.ads.nativead.view;

import android.content.Context;

import ads.nativead.template.NativeAdDefaultView;
import ui.overlay.AdController;

/**
 * The native card ad: the plain native view.
 */
public class NativeAdCardView extends NativeAdDefaultView {
    public NativeAdCardView(Context context, AdController controller) {
        super(context, controller);
    }
}
