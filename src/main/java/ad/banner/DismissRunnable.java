package ad.banner;

import ad.core.sdk.manager.AdManager;

public class DismissRunnable implements Runnable {
    public final TemplateInteractionListener listener;

    public DismissRunnable(TemplateInteractionListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        AdManager.getInstance().closeAdByName(listener.request.getAdName());
        listener.request.dismiss();
    }
}
