/*
 * Builds an AspectRatioLayout from an attribute set with ratio 2.0 and mode 1 and checks its
 * measured height. It then checks that AppHelper's getters answer with AdManager's context and
 * DeviceInfo's key, and that init fails for an absent native library.
 */
package com.renvivel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.View;

import com.dmozar.DeviceInfo;
import com.taldenia.util.AppHelper;
import com.zf.game.mi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.config3.AdManager;

// The layout takes its ratio and mode from its attributes; AppHelper answers the native side's getters and loads libraries.
@RunWith(RobolectricTestRunner.class)
public class AspectRatioLayoutTest {
    @Test
    public void keepsRatioAndAnswersNativeGetters() {
        AspectRatioLayout layout = new AspectRatioLayout(RuntimeEnvironment.getApplication(),
                Robolectric.buildAttributeSet().addAttribute(R.attr.aspectRatio, "2.0").addAttribute(R.attr.aspectMode, "1").build());
        layout.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // With the width exactly 400 and the height unspecified, ratio 2.0 in mode 1 gives 400 /
        // 2.0 = 200.
        assertEquals(200, layout.getMeasuredHeight());

        assertSame(AdManager.getManager().getContext(), AppHelper.getContext());
        assertEquals(DeviceInfo.getUniqueDeviceKey(), AppHelper.getPid());
        // init must throw UnsatisfiedLinkError for an unknown library name. Returning from the
        // catch is the pass; reaching the throw below is the failure.
        try {
            AppHelper.init("no_such_lib");
        } catch (UnsatisfiedLinkError expected) {
            return;
        }
        throw new AssertionError("a missing library must not load");
    }
}
