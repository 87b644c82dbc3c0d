/*
 * Writes, reads and moves a text file through StorageUtils, FileUtils and CacheFileUtils, checking
 * that the content survives the move into a directory that does not exist yet.
 */
package com.qq.e.comm.plugin.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.xiaomi.ad.common.io.FileUtils;

import java.io.File;

import app.ads.util.StorageUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CacheFileUtilsTest {

    @Test
    public void filesAreWrittenReadAndMovedIntoANewDirectory() {
        Context context = RuntimeEnvironment.getApplication();
        // getOrCreateFilesDir returns a path string, which is wrapped in a File to check that the
        // directory exists.
        File dir = new File(StorageUtils.getOrCreateFilesDir(context, "ads"));
        assertTrue(dir.isDirectory());

        File src = new File(dir, "a.txt");
        // writeString returns true on success and readString must give back the same text.
        assertTrue(FileUtils.writeString("hello", src));
        assertEquals("hello", FileUtils.readString(src));

        // renaming into a directory that does not exist yet fails, so the file is copied there
        File dest = new File(CacheFileUtils.getAppCacheDir(context), "new/sub/a.txt");
        assertTrue(CacheFileUtils.moveFile(src, dest));
        // The moved file must hold the same text at its new place.
        assertEquals("hello", CacheFileUtils.readFileToString(dest));
    }
}
