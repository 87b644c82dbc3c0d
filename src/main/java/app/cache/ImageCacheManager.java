/*
 * Keeps one process-wide cache manager, built from disk storage in an app files directory and an
 * image downloader as its writer. initialize must run with a Context before getInstance, which
 * returns null until then.
 */
package app.cache;

import android.content.Context;

import app.ads.util.StorageUtils;
import strings.encoded.runtime.text.decoder.StringDecoder;

public class ImageCacheManager extends CacheManager {
    /**
     * Volatile so that the double-checked lock in initialize makes a fully built manager visible
     * to other threads.
     */
    public static volatile ImageCacheManager instance = null;

    public ImageCacheManager(CacheStorage storage, CacheWriter writer) {
        super(storage, writer);
    }

    public static ImageCacheManager getInstance() {
        return instance;
    }

    public static void initialize(Context context) {
        if (instance == null) {
            synchronized (ImageCacheManager.class) {
                if (instance == null) {
                    String cacheDir = StorageUtils.getOrCreateFilesDir(context, StringDecoder.decode(new byte[]{}, 148));
                    DiskCacheStorage cacheStorage = DiskCacheStorage.open(cacheDir, 104857600L);
                    ImageDownloader cacheWriter = new ImageDownloader(context);
                    instance = new ImageCacheManager(cacheStorage, cacheWriter);
                }
            }
        }
    }
}
