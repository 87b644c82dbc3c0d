package app.config.loader;

import android.content.Context;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** Reads the config files the app ships in its assets. */
public final class ConfigLoader {
    private ConfigLoader() {
    }

    /** The texts of all files in an asset folder. */
    public static List<String> loadConfigs(Context context, String folder) throws IOException {
        List<String> configs = new ArrayList<>();
        String[] files = context.getAssets().list(folder);
        if (files != null) {
            for (String name : files) {
                configs.add(AssetUtils.read(context, folder.isEmpty() ? name : folder + "/" + name));
            }
        }
        return configs;
    }

    public static String readConfigText(Context context, String path) {
        return AssetUtils.readAssetText(path, context);
    }
}
