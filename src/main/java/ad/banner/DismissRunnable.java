/*
 * After a template ad is dismissed, closes that ad by name through AdManager and then tells its
 * request it was closed.
 */
package ad.banner;

import ad.manager.sdk.core.AdManager;

public class DismissRunnable implements Runnable {
    public final TemplateInteractionListener listener;

    public DismissRunnable(TemplateInteractionListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        AdManager.getInstance().closeAd(listener.request.getAdName());
        listener.request.onClosed();
    }
}
