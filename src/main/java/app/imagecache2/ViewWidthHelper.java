package app.imagecache2;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * Sizes a view once it is laid out.
 */
public class ViewWidthHelper {
    /** Once the view's parent has a width, the view takes it. */
    public static void waitForWidth(final View view) {
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                View parent = (View) view.getParent();
                if (parent != null && parent.getWidth() > 0) {
                    view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    ViewGroup.LayoutParams params = view.getLayoutParams();
                    params.width = parent.getWidth();
                    view.setLayoutParams(params);
                }
            }
        });
    }
}
