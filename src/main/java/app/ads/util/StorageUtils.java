package app.ads.util;

import android.content.Context;

import app.strings.ByteStringDecoder;

import java.io.File;

/**
 * 存储相关方法
 *
 */
public final class StorageUtils {
    public static String getOrCreateFilesDir(Context context, String directoryPath) {
        File file = new File(context.getFilesDir(), directoryPath);
        if (!file.exists()) {
            // The result of mkdirs is ignored, so the path is returned even if the directory could
            // not be created.
            file.mkdirs();
        }

        return file.getAbsolutePath();
    }

    public static String getOrCreateExternalDir(Context context) {
        // null while shared storage is unavailable
        File externalDir = context.getExternalFilesDir(null);
        if (externalDir == null) {
            return null;
        }
        // The subdirectory name is fixed, so every caller shares the same external folder.
        File file = new File(externalDir.getAbsolutePath(), ByteStringDecoder.decode(new byte[] {}, 192));
        if (!file.exists()) {
            file.mkdirs();
        }

        return file.getAbsolutePath();
    }
}
