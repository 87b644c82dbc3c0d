/*
 * Stores the agreement answer as a boolean in PrefsStore under one domain and key. agree and
 * disagree write it, and isAgreed reads it with a default of false, so no answer counts as not
 * agreed. callback is only stored here and never called by these methods.
 */
package sdk.dialog;

import android.content.Context;

import app.config.loader.PrefsStore;

/**
 * Keeps the user's answer to the privacy agreement and tells the launcher through {@link #callback}.
 */
public class DialogHelper {
    private static final String DOMAIN = "agreement";
    private static final String KEY_AGREED = "agreed";
    private static DialogHelper instance;

    public Callback callback;

    public interface Callback {
        void onAgree();

        void onDisagree();
    }

    /**
     * The context is ignored; lazy creation under the class lock yields one shared instance.
     */
    public static synchronized DialogHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DialogHelper();
        }
        return instance;
    }

    public void agree() {
        PrefsStore.putBoolean(DOMAIN, KEY_AGREED, true);
    }

    public void disagree() {
        PrefsStore.putBoolean(DOMAIN, KEY_AGREED, false);
    }

    public boolean isAgreed() {
        return PrefsStore.getBoolean(DOMAIN, KEY_AGREED, false);
    }
}
