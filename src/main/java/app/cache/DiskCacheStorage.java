/*
 * Adapts a disk cache to CacheStorage, storing each value under a hash of its key. read opens an
 * edit on the disk entry and keeps it in entries under the raw key until remove commits or aborts
 * it. readSnapshot reads committed data through a separate snapshot. If opening the disk cache
 * fails, diskCache stays null and both read methods return null.
 */
package app.cache;

import app.ads.util.Logger;
import app.config.loader.HashUtil;
import app.strings.StringCipher;
import app.strings.StringDecoder;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.ConcurrentHashMap;

public class DiskCacheStorage implements CacheStorage {

    public ConcurrentHashMap<String, DiskCache.Entry> entries;
    public DiskCache diskCache;

    public DiskCacheStorage() {
        this.entries = new ConcurrentHashMap<>();
    }

    public static DiskCacheStorage open(String directory, long maxSize) {
        DiskCacheStorage diskDataCache = new DiskCacheStorage();
        try {
            // A failure here is only logged; the storage object is still returned, with diskCache
            // left null.
            diskDataCache.diskCache = DiskCache.open(new File(directory), 1, 1, maxSize);
        } catch (IOException e) {
            Logger.errorWithThrowable(StringCipher.decode(new byte[]{}, 166), StringCipher.decode(new byte[]{}, 220), e);
        }
        return diskDataCache;
    }

    @Override
    public String read(String key) {
        try {
            if (diskCache == null) {
                return null;
            }
            DiskCache.Entry entry = diskCache.edit(toKey(key));
            if (entry != null) {
                // putIfAbsent keeps only the first open edit per key; a second read while one is
                // still pending returns null rather than a value.
                DiskCache.Entry preEntry = entries.putIfAbsent(key, entry);
                if (preEntry == null) {
                    // Value index 0 is the only index this class reads.
                    return entry.getString(0);
                }
            }
        } catch (IOException e) {
            Logger.errorWithThrowable(StringDecoder.decode(new byte[]{}, 167), StringDecoder.decode(new byte[]{}, 227), e);
        }
        return null;
    }

    @Override
    public boolean remove(String key, boolean dispose) {
        DiskCache.Entry entry = entries.get(key);
        entries.remove(key);
        // No pending edit for the key means nothing to settle, which is reported as success.
        if (entry == null) {
            return true;
        }
        try {
            // dispose true commits the edited value; false aborts the edit and discards it.
            if (dispose) {
                entry.commit();
            } else {
                entry.abort();
            }
            if (diskCache == null) {
                return false;
            }
            // The flush runs only after the entry is settled; an error from commit or abort skips
            // it and the method returns false.
            diskCache.flush();
            return true;
        } catch (IOException e) {
            Logger.errorWithThrowable(StringDecoder.decode(new byte[]{}, 198), StringCipher.decode(new byte[]{}, 140), e);
        } catch (IllegalStateException e) {
            Logger.errorWithThrowable(StringCipher.decode(new byte[]{}, 125), StringDecoder.decode(new byte[]{}, 66), e);
        }
        return false;
    }

    @Override
    public String readSnapshot(String key) {
        String ret = null;
        try {
            if (diskCache == null) {
                return null;
            }
            DiskCache.Snapshot snapshot = diskCache.get(toKey(key));
            if (snapshot != null) {
                ret = snapshot.getString(0);
                snapshot.close();
                diskCache.flush();
            }
        } catch (IOException e) {
            Logger.errorWithThrowable(StringDecoder.decode(new byte[]{}, 57), StringCipher.decode(new byte[]{}, 133), e);
        }
        return ret;
    }

    public final String toKey(String key) {
        return HashUtil.hashHex(key);
    }
}
