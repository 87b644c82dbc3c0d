/*
 * Resolves the SDK's cache and data directories and offers small file helpers for reading,
 * writing, copying, moving, deleting and measuring files. Most directory getters join a parent
 * directory with a name returned by ii1IiiI or iIi1ii1i_2, then call mkdirs when the path is
 * absent. The getters chain: getCacheDir sits under getExternalCacheRoot, four getters nest under
 * getCacheDir, and getDataCacheDir and the named-path helpers sit under getPluginDir. Cache
 * lookups hash keys through HashUtils and refresh last-modified times on hits. Except
 * getAppCacheDir and getContextCacheDir, every directory getter reads SdkManager's context, so
 * that context must be set first.
 */
package com.qq.e.comm.plugin.util;

import android.content.Context;
import android.text.TextUtils;

import com.qq.e.comm.plugin.constant.Constants;
import com.qq.e.comm.plugin.core.SdkManager;
import com.qq.e.comm.util.GDTLogger;

import i1iiII1I.iIi1ii1i.iIi1ii1i.ii1IiiI.ii1IiiI.iIi1ii1i_2;
import i1iiII1I.iIi1ii1i.iIi1ii1i.ii1IiiI.ii1IiiI.ii1IiiI;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CacheFileUtils {

  /**
   * Goes through the application context, so the result does not depend on which Context the
   * caller passes. The result of mkdirs is not checked, so the returned path may still be missing.
   */
  public static File getAppCacheDir(Context context) {
    File cacheFile = new File(context.getApplicationContext().getCacheDir(),
        ii1IiiI.ii1IiiI(new byte[]{}, 25));
    if (!cacheFile.exists()) {
      cacheFile.mkdirs();
    }
    return cacheFile;
  }

  /**
   * Prefers the external cache directory and falls back to the internal one when
   * getExternalCacheDir returns null, as it does when shared storage is unavailable.
   */
  public static File getExternalCacheRoot() {
    Context ctx = SdkManager.getInstance().getContext().getApplicationContext();
    File externalCacheDir = ctx.getExternalCacheDir();
    File cacheDir = ctx.getCacheDir();

    if (externalCacheDir != null) {
      return externalCacheDir;
    }
    return cacheDir;
  }

  /**
   * Because its root can switch between external and internal storage, this path, and every
   * directory nested under it, can change between calls.
   */
  public static File getCacheDir() {
    File file = new File(getExternalCacheRoot(), iIi1ii1i_2.ii1IiiI(new byte[]{}, 91));
    if (!file.exists()) {
      file.mkdirs();
    }
    return file;
  }

  public static File getSecondaryCacheDir() {
    File cacheDir2 = getCacheDir();
    if (cacheDir2 == null) {
      return null;
    }
    File cacheDir = new File(cacheDir2, iIi1ii1i_2.ii1IiiI(new byte[]{}, 131));
    if (!cacheDir.exists()) {
      cacheDir.mkdirs();
    }
    return cacheDir;
  }

  public static File getMainCacheSubdir() {
    File cacheDir2 = getCacheDir();
    if (cacheDir2 == null) {
      return null;
    }
    File cacheDir = new File(cacheDir2, iIi1ii1i_2.ii1IiiI(new byte[]{}, 126));
    if (!cacheDir.exists()) {
      cacheDir.mkdirs();
    }
    return cacheDir;
  }

  /**
   * Maps an arbitrary name to the output of HashUtils.hash, for use as a file name.
   */
  public static String toHashedName(String fileName) {
    return HashUtils.hash(fileName);
  }

  /**
   * Tag for the log lines written by getCachedFile and getValidCachedFile.
   */
  public static final String TAG = iIi1ii1i_2.ii1IiiI(new byte[]{}, 8);

  /**
   * The returned File may point at a file that does not exist, so callers must check exists(). It
   * is null only for an empty name, a missing directory, or an exception thrown before the File is
   * built.
   */
  public static File getCachedFile(String fileName) {
    File cacheFile = null;
    try {
      File cacheDir = getMainCacheSubdir();

      if (!TextUtils.isEmpty(fileName) && cacheDir != null && cacheDir.exists()) {
        cacheFile = new File(cacheDir, fileName);
        if (cacheFile.exists()) {
          // Touching the last-modified time marks the file as recently used.
          cacheFile.setLastModified(System.currentTimeMillis());
        }
      }
    } catch (Exception e) {
      LogUtils.logException(TAG, ii1IiiI.ii1IiiI(new byte[]{}, 180), e);
    }
    return cacheFile;
  }

  public static boolean writeStringToFile(File file, String str) {
    // An empty string counts as a failure, and the file is neither created nor truncated.
    if (file == null || TextUtils.isEmpty(str)) {
      return false;
    }
    try {
      FileOutputStream fos = new FileOutputStream(file);
      fos.write(str.getBytes(Constants.CHARSET));
      fos.flush();
      fos.close();
      return true;
    } catch (IOException e) {
    }
    return false;
  }

  /**
   * Lives in the internal cache of SdkManager's context, never the external one.
   */
  public static File getCacheTmpDir() {
    File file = new File(SdkManager.getInstance().getContext().getCacheDir(),
        ii1IiiI.ii1IiiI(new byte[]{}, 208));
    if (!file.exists()) {
      file.mkdirs();
    }
    return file;
  }

  /**
   * Once both arguments are non-null, the finally block closes the input stream as well as the
   * output, so callers must not reuse the stream.
   */
  public static boolean copyStreamToFile(InputStream inputStream, File destFile) {
    if (inputStream == null || destFile == null) {
      return false;
    }
    boolean ret = false;
    FileOutputStream fos = null;
    try {
      File parentFile = destFile.getParentFile();
      // Goes ahead only if there is no parent, the parent exists, or it can be created; otherwise
      // the method returns false without opening the file.
      if (parentFile == null
          || parentFile.exists()
          || parentFile.mkdirs()) {

        fos = new FileOutputStream(destFile);

        byte[] buffer = new byte[1024 * 16];
        int len = 0;
        // Copies in 16384-byte chunks. A 40000-byte stream is written as 16384, 16384 and 7232
        // bytes, then read returns -1 and the loop ends.
        while ((len = inputStream.read(buffer)) > 0) {
          fos.write(buffer, 0, len);
        }
        ret = true;
      }
    } catch (Throwable e) {
      // Any Throwable is logged with the destination path and the method returns false. Bytes
      // already written stay in the file.
      GDTLogger.d(String.format(ii1IiiI.ii1IiiI(new byte[]{}, 249), destFile.getAbsolutePath()));
    } finally {
      closeQuietly(inputStream);
      closeQuietly(fos);
    }
    return ret;
  }

  /**
   * Swallows close errors so that cleanup in a finally block cannot replace the method's result.
   */
  public static void closeQuietly(InputStream input) {
    if (input != null) {
      try {
        input.close();
      } catch (Exception ignore) {

      }
    }
  }

  public static void closeQuietly(OutputStream output) {
    if (output != null) {
      try {
        output.close();
      } catch (Exception ignore) {

      }
    }
  }

  /**
   * Deletes children before their directory, because File.delete removes only empty directories. A
   * null or non-directory argument does nothing, and failed deletes are ignored.
   */
  public static void deleteRecursively(File dir) {
    if (dir != null && dir.isDirectory()) {
      File[] files = dir.listFiles();
      for (File child : files) {
        if (child.isDirectory()) {
          deleteRecursively(child);
          continue;
        }
        child.delete();
      }
      dir.delete();
    }
  }

  public static boolean moveFile(File srcFile, File destFile) {
    if (srcFile == null || destFile == null || !srcFile.exists()) {
      return false;
    }
    // A rename is tried first. If it fails, the contents are copied instead and the source file
    // stays in place.
    if (!srcFile.renameTo(destFile)) {
      try {
        return copyStreamToFile(new FileInputStream(srcFile), destFile);
      } catch (IOException e) {
        // A missing or unreadable source makes FileInputStream throw an IOException, which is
        // reported as false.
        return false;
      }
    }
    return true;
  }

  /**
   * A null or non-directory argument gives 0. A directory holding a 100-byte file and a
   * subdirectory with a 50-byte file gives 150.
   */
  public static long getDirSize(File file) {
    long size = 0;
    if (file != null && file.isDirectory()) {
      File[] files = file.listFiles();
      for (File child : files) {
        if (child.isDirectory()) {
          size += getDirSize(child);
        } else {
          size += child.length();
        }
      }
    }
    return size;
  }

  public static String appendBaseUrl(String path) {
    if (!TextUtils.isEmpty(path)) {
      String base = SdkManager.getInstance().getSettings().getBaseUrl();
      if (!TextUtils.isEmpty(base)) {
        boolean suffix = base.endsWith(iIi1ii1i_2.ii1IiiI(new byte[]{}, 147));
        // The separator is left out when the base already ends with the value at index 147. The
        // base's hash makes the result differ for each configured base URL, and an empty path or
        // base leaves the path unchanged.
        path = path + (suffix ? "" : ii1IiiI.ii1IiiI(new byte[]{}, 149)) + HashUtils.hash(base);
      }
    }
    return path;
  }

  public static File getContextCacheDir(Context context) {
    File cacheFile = new File(context.getApplicationContext().getCacheDir(),
        iIi1ii1i_2.ii1IiiI(new byte[]{}, 19));
    if (!cacheFile.exists()) {
      cacheFile.mkdirs();
    }
    return cacheFile;
  }

  /**
   * Reads once into a buffer sized by available(). A missing file or an IOException gives null.
   */
  public static String readFileToString(File file) {
    if (file == null || !file.exists()) {
      return null;
    }
    String content = null;
    FileInputStream fis = null;
    try {
      fis = new FileInputStream(file);
      byte[] buffer = new byte[fis.available()];
      fis.read(buffer);
      content = new String(buffer, Constants.CHARSET);
    } catch (IOException e) {
    } finally {
      if (fis != null) {
        try {
          fis.close();
        } catch (IOException ignore) {
        }
      }
    }
    return content;
  }

  /**
   * Unlike most getters here, this one does not create the directory.
   */
  public static File getInternalCacheDir() {
    return new File(SdkManager.getInstance().getContext().getCacheDir(),
        iIi1ii1i_2.ii1IiiI(new byte[]{}, 154));
  }

  public static File getLegacyCacheDir() {
    File file = new File(SdkManager.getInstance().getContext().getCacheDir(),
        iIi1ii1i_2.ii1IiiI(new byte[]{}, 70));
    if (!file.exists()) {
      file.mkdirs();
    }
    return file;
  }

  public static File getDataCacheDir() {
    File cacheDir = new File(getPluginDir(), iIi1ii1i_2.ii1IiiI(new byte[]{}, 84));
    if (!cacheDir.exists()) {
      cacheDir.mkdirs();
    }
    return cacheDir;
  }

  /**
   * Context.getDir creates the private directory if it does not exist yet.
   */
  public static File getPluginDir() {
    return SdkManager.getInstance().getContext()
        .getDir(iIi1ii1i_2.ii1IiiI(new byte[]{}, 251), Context.MODE_PRIVATE);
  }

  public static File getPluginCacheDir() {
    File cacheDir2 = getCacheDir();
    if (cacheDir2 == null) {
      return null;
    }
    File cacheDir = new File(cacheDir2, ii1IiiI.ii1IiiI(new byte[]{}, 203));
    if (!cacheDir.exists()) {
      cacheDir.mkdirs();
    }
    return cacheDir;
  }

  public static File getCacheSubdir() {
    File cacheDir2 = getCacheDir();
    if (cacheDir2 == null) {
      return null;
    }
    File cacheDir = new File(cacheDir2, ii1IiiI.ii1IiiI(new byte[]{}, 91));
    if (!cacheDir.exists()) {
      cacheDir.mkdirs();
    }
    return cacheDir;
  }

  public static File getTmpCacheDir() {
    File tempDir = new File(SdkManager.getInstance().getContext().getCacheDir(),
        ii1IiiI.ii1IiiI(new byte[]{}, 97));
    if (!tempDir.exists()) {
      tempDir.mkdirs();
    }
    return tempDir;
  }

  /**
   * Returns a path in getDataCacheDir named by the key's hash. The file may not exist, and the
   * result is null when the hash is empty.
   */
  public static File getCacheFileByKey(String key) {
    File cacheSubdir = getDataCacheDir();
    if (cacheSubdir != null) {
      String fileName = toCacheKey(key);
      if (!TextUtils.isEmpty(fileName)) {
        return new File(cacheSubdir, fileName);
      }
    }
    return null;
  }

  public static String toCacheKey(String key) {
    return HashUtils.hash(key);
  }

  /**
   * Not created here; getFileInBaseDir appends names to this path.
   */
  public static File getBaseDataDir() {
    return new File(getPluginDir().getAbsolutePath() + File.separator
        + ii1IiiI.ii1IiiI(new byte[]{}, 6));
  }

  public static File getNamedDataDir(String name) {
    return new File(getPluginDir().getAbsolutePath() + File.separator + name);
  }
  public static File getFileInBaseDir(String name) {
    return new File(getBaseDataDir() + File.separator + name);
  }

  public static File getPrivateDataDir() {
    File privateDataDir = new File(SdkManager.getInstance().getContext()
        .getDir(ii1IiiI.ii1IiiI(new byte[]{}, 173), Context.MODE_PRIVATE).getAbsolutePath());
    privateDataDir.mkdirs();
    return privateDataDir;
  }

  /**
   * Builds a path for a fixed file name inside the named directory, without creating either of
   * them.
   */
  public static File getNamedSubdirFile(String dirName) {
    File baseDir = getNamedDataDir(dirName);
    String fileName = iIi1ii1i_2.ii1IiiI(new byte[]{}, 206);
    return new File(baseDir.getAbsolutePath() + File.separator + fileName);
  }

  // A cached file is valid only while its companion marker file exists as well.
  public static File getValidCachedFile(String key) {
    try {
      File cacheDir = getPluginCacheDir();
      if (cacheDir == null) {
        return null;
      }

      String fileName = toCacheKey(key);
      if (TextUtils.isEmpty(fileName)) {
        return null;
      }
      // The marker's name is the hashed file name plus a fixed suffix.
      File tmpFile = new File(cacheDir, fileName + ii1IiiI.ii1IiiI(new byte[]{}, 216));
      File cachedFile = new File(cacheDir, fileName);
      if (tmpFile.exists()) {
        // A marker without its data file is stale, so it is deleted and the lookup misses.
        if (!cachedFile.exists()) {
          tmpFile.delete();
          return null;
        }

        // Both files are touched, so that anything ordering by last-modified time treats the pair
        // as recently used.
        cachedFile.setLastModified(System.currentTimeMillis());
        tmpFile.setLastModified(System.currentTimeMillis());
        LogUtils.logFormat(TAG, iIi1ii1i_2.ii1IiiI(new byte[]{}, 248),
            new Object[]{cachedFile.getName()});
        return cachedFile;
      }
    } catch (Exception e) {
      LogUtils.logException(TAG, ii1IiiI.ii1IiiI(new byte[]{}, 50), e);
    }
    return null;
  }
}
