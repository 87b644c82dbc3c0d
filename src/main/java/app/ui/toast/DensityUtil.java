/*
 * Converts between pixels and dp using the display's density.
 */
package app.ui.toast;

import android.content.Context;

/** Converts between pixels and density-independent pixels. */
public final class DensityUtil {
    private DensityUtil() {
    }

    public static int pxToDp(Context context, int px) {
        // The +0.5f rounds to nearest; e.g. 75 px at density 2.0 gives 37.5 + 0.5 = 38 dp.
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dipToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
