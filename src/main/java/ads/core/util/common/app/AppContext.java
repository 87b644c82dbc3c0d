/*
 * Looks up the platform's status bar height in pixels, and gives 0 when Android defines no such
 * dimension.
 */
package ads.core.util.common.app;

import android.content.Context;

/**
 * Window facts for the native templates.
 */
public class AppContext {
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
