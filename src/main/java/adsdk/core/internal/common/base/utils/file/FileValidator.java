package adsdk.core.internal.common.base.utils.file;

import java.io.File;

/**
 * Ad file helpers.
 */
public class FileValidator {
    /** Clears the path for a fresh file: an old file there (an installed APK) is deleted. */
    public static void prepareFile(String path) {
        File file = new File(path);
        if (file.isFile()) {
            file.delete();
        }
    }
}
