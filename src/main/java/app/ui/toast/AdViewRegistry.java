package app.ui.toast;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import ad.manager.sdk.core.AdManager;

/** Detaches an ad's view from the layout it was added to. */
public final class AdViewRegistry {
    private AdViewRegistry() {
    }

    public static void removeFromParent(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /** Whether the ad layers were set up in this Activity. */
    public static boolean isRegistered(Activity activity) {
        return activity != null && AdManager.getInstance().viewCache.containsKey("" + activity.hashCode());
    }
}
