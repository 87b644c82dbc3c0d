package app.init;

import android.app.Application;

import app.cache.ImageCacheManager;

// Sets up the ad modules that need the Application once AppContext has it.
public final class ModuleLoader {

    public static void initAll(Application app) {
        ImageCacheManager.initialize(app);
    }
}
