package ad.manager.base.core.hook.component;

import android.view.ViewGroup;

/** Decides where and whether a native ad is shown, for an optional integration. */
public interface AdShowManager {
    void reset();

    boolean canShowAd(String slotId, String adName, boolean video, boolean first, boolean forced);

    void showInGroup(ViewGroup container, int id, String slotId, String adName);
}
