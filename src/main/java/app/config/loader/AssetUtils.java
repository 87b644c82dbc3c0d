/*
 * Reads an asset file whole as UTF-8 text. read streams the asset through a 4 KB buffer and throws
 * on failure. readAssetText and readAssetFile wrap it and return null instead, for example when
 * the path names no asset.
 */
package app.config.loader;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/** Reads text files from the app's assets. */
public final class AssetUtils {
    private AssetUtils() {
    }

    static String read(Context context, String path) throws IOException {
        InputStream in = context.getAssets().open(path);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            // Closing in finally releases the asset stream both on a normal return and on a read
            // error.
            in.close();
        }
    }

    public static String readAssetText(String path, Context context) {
        try {
            return read(context, path);
        } catch (IOException e) {
            return null;
        }
    }

    public static String readAssetFile(String path, Context context) {
        return readAssetText(path, context);
    }
}
