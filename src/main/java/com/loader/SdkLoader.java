package com.loader;

import app.config3.AdManager;

/** Tells a listener when the SDK hub has its session config (status 1) or gave up waiting (any other status). */
public final class SdkLoader {
    public interface LoadListener {
        void onError(int status);

        void onLoaded();
    }

    private SdkLoader() {
    }

    public static void setLoadListener(final LoadListener listener) {
        AdManager.getManager().addIntCallback(new AdManager.ResultCallback() {
            @Override
            public void onResult(int status) {
                if (status == 1) {
                    listener.onLoaded();
                } else {
                    listener.onError(status);
                }
            }
        });
    }
}
