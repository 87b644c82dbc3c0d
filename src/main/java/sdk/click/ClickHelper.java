/*
 * Null-safe click registration: a null view is skipped instead of throwing.
 */
package sdk.click;

import android.view.View;

public class ClickHelper {
    public static void setOnClickListener(View view, View.OnClickListener listener) {
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }
}
