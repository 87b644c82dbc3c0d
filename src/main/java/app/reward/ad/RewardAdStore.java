/*
 * A single eager instance holds two concurrent maps keyed by reward ad id. One map holds the
 * video's last frame and the other holds the interaction listener. Callers store and fetch by the
 * same id, and passing null clears an entry.
 */
package app.reward.ad;

import android.graphics.Bitmap;

import com.miui.zeus.mimo.sdk.RewardVideoAd;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Per reward ad id: the video's last frame and the interaction listener handed to the reward Activity.
 */
public class RewardAdStore {
    private static final RewardAdStore INSTANCE = new RewardAdStore();
    /**
     * ConcurrentHashMap rejects null values, which is why both setters turn a null argument into a
     * removal.
     */
    private final ConcurrentHashMap<Long, Bitmap> frames = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<Long, RewardVideoAd.RewardVideoInteractionListener> listeners = new ConcurrentHashMap<>();

    public static RewardAdStore getInstance() {
        return INSTANCE;
    }

    public void putFrame(long id, Bitmap frame) {
        // A null frame removes any stored frame for the id rather than throwing.
        if (frame == null) {
            frames.remove(id);
        } else {
            frames.put(id, frame);
        }
    }

    public RewardVideoAd.RewardVideoInteractionListener getListener(long id) {
        return listeners.get(id);
    }

    /**
     * Passing null does the same as removeListener(id).
     */
    public void setListener(long id, RewardVideoAd.RewardVideoInteractionListener listener) {
        if (listener == null) {
            listeners.remove(id);
        } else {
            listeners.put(id, listener);
        }
    }

    public void removeListener(long id) {
        listeners.remove(id);
    }
}
