package app.ui.toast;

import android.view.View;
import android.view.ViewGroup;

/** Detaches an ad's view from the layout it was added to. */
public final class AdViewRegistry {
    private AdViewRegistry() {
    }

    public static void removeFromParent(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
