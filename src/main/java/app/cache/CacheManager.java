/*
 * Coordinates cache fills. fetchAndCache marks a key as in flight, reads its pending value from
 * storage and hands it to the writer, which later reports back through listener. The listener
 * clears the mark, settles the storage entry and broadcasts the outcome to registered observers.
 * Concurrent collections hold both the in-flight keys and the observers, so writer callbacks may
 * arrive on other threads.
 */
package app.cache;

import android.text.TextUtils;

import app.ads.util.Logger;
import app.strings.StringDecoder;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

public class CacheManager {

    public CacheStorage storage;
    public CacheWriter writer;

    public List<String> loaded;
    public CopyOnWriteArraySet<Observer> observers;

    /**
     * Installed on the writer by the constructor; both callbacks drop the key from loaded first,
     * so the same key can be requested again afterwards.
     */
    public CacheListener listener = new CacheListener() {
        @Override
        public void onLoaded(String key) {
            loaded.remove(key);
            // Committing the entry can still fail, and storage.remove returning false turns a
            // reported load into a failure notice for observers.
            if (storage.remove(key, true)) {
                notifyLoaded(key);
            } else {
                notifyFailed(key);
            }
        }

        @Override
        public void onFailed(String key, int retryCount) {
            loaded.remove(key);
            // Passing false aborts the pending edit instead of committing it; the result is
            // ignored because observers are told of a failure either way.
            storage.remove(key, false);
            notifyFailed(key);
        }
    };

    public CacheManager(CacheStorage storage, CacheWriter writer) {
        this.storage = storage;
        this.writer = writer;
        this.loaded = new CopyOnWriteArrayList<>();
        this.observers = new CopyOnWriteArraySet<>();
        this.writer.setListener(listener);
    }

    public synchronized void addObserver(Observer observer) {
        observers.add(observer);
    }

    public synchronized void removeObserver(Observer observer) {
        observers.remove(observer);
    }

    public String readValue(String key) {
        return TextUtils.isEmpty(key) ? null : storage.readSnapshot(key);
    }

    public void request(String key) {
        fetchAndCache(key, false);
    }

    public void fetchAndCache(String key, boolean dispose) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        // A key already in flight is ignored, so repeated requests before the writer answers cause
        // only one write.
        if (loaded.contains(key)) {
            return;
        }else {
            loaded.add(key);
            Logger.debugArgs(StringDecoder.decode(new byte[]{}, 250));
            // storage.read may yield null (DiskCacheStorage does when no edit can be opened), and
            // the writer receives that null unchanged.
            writer.write(key, storage.read(key), dispose);
        }
    }

    public final synchronized void notifyLoaded(String key) {
        Logger.debugArgs(StringDecoder.decode(new byte[]{}, 85));
        for (Observer observer : observers) {
            if (observer != null) {
                observer.onLoaded(key);
            }
        }
    }

    public final synchronized void notifyFailed(String key) {
        String msg = StringDecoder.decode(new byte[]{}, 214) + key;
        Logger.error(StringDecoder.decode(new byte[]{}, 62), msg);
        for (Observer observer : observers) {
            if (observer != null) {
                observer.onFailed(key);
            }
        }
    }

    public interface Observer {

        void onLoaded(String dataId);

        void onFailed(String dataId);
    }
}
