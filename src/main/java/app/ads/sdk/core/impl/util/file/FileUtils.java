package app.ads.sdk.core.impl.util.file;

import android.text.TextUtils;

import java.io.File;

public class FileUtils {
    /** Whether the path names an existing file. */
    public static boolean isValidPath(String path) {
        return !TextUtils.isEmpty(path) && new File(path).isFile();
    }
}
