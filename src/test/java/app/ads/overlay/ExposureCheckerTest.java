/*
 * Checks that an ExposureChecker, posted on a main-looper Handler with a view and a callback,
 * reports exposure once for a laid-out visible view and never for a GONE view or one never
 * attached. The three counters live in one array so the lambdas can change them. The test steps
 * the paused main looper in 100 ms slices while real time passes between the steps, because the
 * checker measures elapsed wall-clock time.
 */
package app.ads.overlay;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ExposureCheckerTest {
    // Robolectric leaves every window GONE; these views sit in a window that is on screen
    static class OnScreenView extends View {
        OnScreenView(Context context) {
            super(context);
        }

        @Override
        public int getWindowVisibility() {
            return VISIBLE;
        }
    }

    @Test
    public void reportsAShownViewOnceAndNeverAHiddenOne() throws InterruptedException {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout content = new FrameLayout(activity);
        View shown = new OnScreenView(activity);
        View gone = new OnScreenView(activity);
        // Its window reports visible, so only the view's own GONE state keeps it hidden.
        gone.setVisibility(View.GONE);
        content.addView(shown, new FrameLayout.LayoutParams(200, 200));
        content.addView(gone, new FrameLayout.LayoutParams(200, 200));
        activity.setContentView(content);
        // Never added to a parent, so it has no window or layout.
        View detached = new OnScreenView(activity);
        // Runs the queued layout pass so the attached views have their 200 by 200 size before the
        // checkers start.
        ShadowLooper.idleMainLooper();

        Handler handler = new Handler(Looper.getMainLooper());
        final int[] shows = new int[3];
        handler.post(new ExposureChecker(handler, shown, () -> shows[0]++));
        handler.post(new ExposureChecker(handler, gone, () -> shows[1]++));
        handler.post(new ExposureChecker(handler, detached, () -> shows[2]++));
        // the checker times the exposure on the wall clock: run its 100 ms checks for about a second
        long end = System.currentTimeMillis() + 1200;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            // Sleeping lets the wall clock advance between looper steps; 1200 ms gives about a
            // dozen steps.
            Thread.sleep(50);
        }

        // Many checks run on the shown view, yet the callback fires exactly once.
        assertEquals(1, shows[0]);
        assertEquals(0, shows[1]);
        assertEquals(0, shows[2]);
    }
}
