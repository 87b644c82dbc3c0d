/*
 * Callbacks reporting whether writing a cached key succeeded or failed.
 */
package app.cache;

public interface CacheListener {

    void onLoaded(String key);

    void onFailed(String key, int retryCount);
}
