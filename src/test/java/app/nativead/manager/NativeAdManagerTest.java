/*
 * Checks that NativeAdManager places a stored native ad over the game's Activity and removes it
 * again on close. A request is built from an id, a fixed position and a style id; the ad's
 * controller is stored under the same numeric id 7, and dispatchAd is expected to find it there
 * and hand the view to the host, whose notifyViewAction adds it to the Activity's content. The
 * register-view callback captures which views are made clickable. Pressing the close view must
 * remove the view, drop the stored data and put the request in its closed state.
 */
package app.nativead.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zf.wkxns.mi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ad.manager.ActivityHost;
import ad.manager.AdRequest;
import ad.manager.NativeAdManager;
import ui.overlay.AdController;
import ui.overlay.FeedAdContainer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NativeAdManagerTest {
    /**
     * Builds the property map an AdRequest is made from; the id must match the key the ad data is
     * stored under, here 7, for dispatch to find it.
     */
    public static AdRequest request(String id, String styleId) {
        HashMap<String, String> props = new HashMap<>();
        props.put("id", id);
        props.put("position", "1");
        props.put("styleId", styleId);
        return new AdRequest(props);
    }

    // the layer the game's Activity gives an ad view
    public static ActivityHost host(final Activity activity) {
        // Any view the manager reports is added straight to the Activity with its own layout
        // params, so the test can find its children by id.
        return new ActivityHost() {
            @Override
            public Activity getActivity() {
                return activity;
            }

            @Override
            public void notifyViewAction(View view, String type) {
                activity.addContentView(view, view.getLayoutParams());
            }
        };
    }

    @Test
    public void aNativeAdShowsOverTheGameRegistersItsClickViewsAndCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdRequest request = request("7", "16");
        AdController ad = new AdController(RuntimeEnvironment.getApplication(), request);
        ad.setTitle("Demo game");
        ad.setActionText("Play");
        final List<View> registered = new ArrayList<>();
        ad.setRegisterViewCallback(new AdController.ViewRegisterCallback() {
            @Override
            public void onRegisterView(FeedAdContainer container, List<View> clickViews, FrameLayout.LayoutParams params) {
                registered.addAll(clickViews);
            }
        });
        // Stored under 7, matching the request's "7" id.
        NativeAdManager.getInstance().putNativeData(7, ad);

        // dispatchAd returns true when a matching ad was found and shown.
        assertTrue(NativeAdManager.getInstance().dispatchAd(request, host(activity)));

        TextView title = activity.findViewById(R.id.native_ad_title);
        assertEquals("Demo game", title.getText().toString());
        assertTrue(registered.contains(title));
        // The action button is among the click views as well as the title.
        assertTrue(registered.contains(activity.findViewById(R.id.native_ad_action)));

        activity.findViewById(R.id.native_ad_close).performClick();
        // findViewById still finds hidden views, so null means the ad view was removed from the
        // content.
        assertNull(activity.findViewById(R.id.native_ad_title));
        assertNull(NativeAdManager.getInstance().getNativeData(7));
        assertEquals(AdRequest.STATE_CLOSED, request.getState());
    }
}
