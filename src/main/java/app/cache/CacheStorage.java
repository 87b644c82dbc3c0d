/*
 * read opens a pending value, remove settles it, readSnapshot reads committed data.
 */
package app.cache;

public interface CacheStorage {

    String read(String key);

    String readSnapshot(String key);

    boolean remove(String key, boolean dispose);

}
