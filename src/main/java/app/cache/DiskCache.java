/*
 * Each key owns valueCount files named key.index in one directory. edit() reserves a key; the
 * caller writes to the .tmp paths from Entry.getString, then commit() renames them to their clean
 * names or abort() deletes them. get() returns a Snapshot only when every clean file exists, and
 * it refreshes their modification times, which flush() uses to find the least recently used files.
 * The editing set and the directory are guarded by the cache's monitor.
 */
package app.cache;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Set;

// A size-bounded file cache: an edit writes into a dirty file that commit() publishes under its key;
// getString(i) hands back the file path; the least recently used files go first when over maxSize.
public final class DiskCache {
    private final File directory;
    private final int valueCount;
    private final long maxSize;
    /**
     * Keys with an open Entry; edit() on a key already here returns null until that entry is
     * committed or aborted.
     */
    private final Set<String> editing = new HashSet<>();

    private DiskCache(File directory, int valueCount, long maxSize) {
        this.directory = directory;
        this.valueCount = valueCount;
        this.maxSize = maxSize;
    }

    /**
     * Creates the directory when it is missing and throws when it neither exists nor can be made.
     */
    public static DiskCache open(File directory, int appVersion, int valueCount, long maxSize) throws IOException {
        if (!directory.isDirectory() && !directory.mkdirs()) {
            throw new IOException("cannot create " + directory);
        }
        return new DiskCache(directory, valueCount, maxSize);
    }

    File file(String key, int index, boolean dirty) {
        // Key "a" with index 1 gives "a.1", or "a.1.tmp" when dirty.
        return new File(directory, key + "." + index + (dirty ? ".tmp" : ""));
    }

    public synchronized Entry edit(String key) throws IOException {
        return editing.add(key) ? new Entry(key) : null;
    }

    public synchronized Snapshot get(String key) throws IOException {
        // If any part is missing, for instance because flush() deleted only some of a key's files,
        // the key reads as a miss.
        for (int i = 0; i < valueCount; i++) {
            if (!file(key, i, false).exists()) {
                return null;
            }
        }
        for (int i = 0; i < valueCount; i++) {
            // The fresh timestamps move this key to the back of flush()'s deletion order.
            file(key, i, false).setLastModified(System.currentTimeMillis());
        }
        return new Snapshot(key);
    }

    public synchronized void flush() {
        File[] files = directory.listFiles();
        if (files == null) {
            return;
        }
        long size = 0;
        for (File f : files) {
            size += f.length();
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        // Files are taken oldest first, and .tmp files count toward the size but are never
        // deleted. With sizes 40, 30 and 50 bytes from oldest to newest and maxSize 80, the total
        // of 120 drops to 80 after the first deletion and the loop stops.
        for (int i = 0; i < files.length && size > maxSize; i++) {
            if (!files[i].getName().endsWith(".tmp")) {
                size -= files[i].length();
                files[i].delete();
            }
        }
    }

    public final class Entry {
        private final String key;

        Entry(String key) {
            this.key = key;
        }

        public String getString(int index) {
            return file(key, index, true).getAbsolutePath();
        }

        public void commit() throws IOException {
            synchronized (DiskCache.this) {
                // Committing with no open edit throws. The key leaves the set before any rename,
                // so after an IOException it can be edited again, and indices renamed before the
                // failure stay published.
                if (!editing.remove(key)) {
                    throw new IllegalStateException("edit already finished: " + key);
                }
                for (int i = 0; i < valueCount; i++) {
                    File dirty = file(key, i, true);
                    File clean = file(key, i, false);
                    // The old clean file is deleted first so that nothing sits at the rename
                    // target.
                    clean.delete();
                    if (!dirty.renameTo(clean)) {
                        throw new IOException("cannot publish " + dirty);
                    }
                }
            }
        }

        public void abort() {
            synchronized (DiskCache.this) {
                editing.remove(key);
                for (int i = 0; i < valueCount; i++) {
                    file(key, i, true).delete();
                }
            }
        }
    }

    public final class Snapshot {
        private final String key;

        Snapshot(String key) {
            this.key = key;
        }

        public String getString(int index) {
            return file(key, index, false).getAbsolutePath();
        }

        /**
         * Nothing to release, because a Snapshot holds only the key.
         */
        public void close() {
        }
    }
}
