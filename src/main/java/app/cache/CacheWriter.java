/*
 * Base for writers: subclasses implement write and report each result through notifyLoaded or
 * notifyFailed, which forward to the listener only once one has been set.
 */
package app.cache;

public abstract class CacheWriter{

    public CacheListener listener;

    public void notifyLoaded(String key) {
        if (listener != null) {
            listener.onLoaded(key);
        }
    }

    public void notifyFailed(String key, int retryCount) {
        if (listener != null) {
            listener.onFailed(key, retryCount);
        }
    }

    public void setListener(CacheListener listener) {
        this.listener = listener;
    }

    public abstract void write(String key, String value, boolean dispose);
}
