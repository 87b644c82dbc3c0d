package ad.manager;

import android.app.Activity;
import android.view.View;

/**
 * The host an ad shows in: its Activity and the layer that takes the ad's view.
 */
public interface ActivityHost {
    Activity getActivity();

    void notifyViewAction(View view, String type);
}
