/*
 * A plain View added to an ad container that maps its own window lifecycle onto an exposure timer.
 * Attaching to a window, or becoming VISIBLE in it, restarts the timeout; detaching, or any other
 * window visibility, cancels it. With no listener set, each callback does only the base View work.
 */
package widget.ads.view.base.common.exposure;

import android.view.View;
import android.view.ViewGroup;

/**
 * Invisible child of an ad container: restarts the exposure check while the container is shown and cancels it when hidden.
 */
public class ShownOverlayView extends View {
    private OnShownListener listener;

    /**
     * The container supplies only the context; this constructor does not add the view to it.
     */
    public ShownOverlayView(ViewGroup container) {
        super(container.getContext());
    }

    public void setOnShownListener(OnShownListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        // The superclass call comes before the listener, so the view is fully attached when the
        // timeout restarts.
        super.onAttachedToWindow();
        if (listener != null) {
            listener.restartTimeout();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (listener != null) {
            listener.cancelTimeout();
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (listener == null) {
            return;
        }
        // Both INVISIBLE and GONE fall into the cancel branch.
        if (visibility == View.VISIBLE) {
            listener.restartTimeout();
        } else {
            listener.cancelTimeout();
        }
    }

    public interface OnShownListener {
        void cancelTimeout();

        void restartTimeout();
    }
}
