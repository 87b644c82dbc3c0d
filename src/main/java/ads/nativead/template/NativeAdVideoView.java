package ads.nativead.template;

import android.content.Context;

import ui.overlay.AdController;

/**
 * The native video ad: the plain view, its media area taking the ad's video view.
 */
public class NativeAdVideoView extends NativeAdDefaultView {
    public NativeAdVideoView(Context context, AdController controller) {
        super(context, controller);
    }
}
