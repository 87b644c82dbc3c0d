package app.loader;

import org.robolectric.shadows.ShadowLooper;

import android.content.Context;
import android.widget.FrameLayout;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.GsonHolder;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import app.ad.json.AdJsonPayload;
import app.cache.CacheManager;
import app.cache.ImageCacheManager;

/** The ad loaders' requests stop here (the ad server's address is hidden); a test answers them with an ad it builds. */
public final class AdFormatFixture {
    public static AdJsonPayload request;
    private static final List<String> cachedUrls = new ArrayList<>();

    public static void captureLoads() {
        request = null;
        NetworkLoader.instance = new NetworkLoader() {
            @Override
            public void load(AdJsonPayload payload) {
                request = payload;
            }
        };
    }

    public static BaseAdInfo ad(String json) {
        return GsonHolder.getGson().fromJson(json, BaseAdInfo.class);
    }

    public static void answer(String adJson) {
        request.adRef.onAdInfoLoaded(Collections.singletonList(ad(adJson)));
    }

    /** Puts a file for the URL into the ad file cache (its downloads stop at the hidden HTTP method) and returns the URL. */
    public static String cached(String url) throws Exception {
        CacheManager cache = ImageCacheManager.getInstance();
        try (FileOutputStream out = new FileOutputStream(cache.storage.read(url))) {
            out.write(new byte[]{1, 2, 3});
        }
        cache.storage.remove(url, true);
        cachedUrls.add(url);
        return url;
    }

    /** Drops the cached files of the URLs (the cache outlives a test). */
    public static void forget(String... urls) {
        for (String url : urls) {
            String path = ImageCacheManager.getInstance().readValue(url);
            if (path != null) {
                new File(path).delete();
            }
        }
    }

    public static void release() {
        NetworkLoader.instance = null;
        forget(cachedUrls.toArray(new String[0]));
        cachedUrls.clear();
    }

    /** Runs the main looper and its clock until the condition holds (work done on other threads posts back to it). */
    public static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
    }

    /** An ad container whose window is on screen (Robolectric leaves windows GONE). */
    public static FrameLayout onScreen(Context context) {
        return new FrameLayout(context) {
            @Override
            public int getWindowVisibility() {
                return VISIBLE;
            }
        };
    }

    /** Runs the main looper's 100 ms checks for about a second of wall time (exposure is timed on the wall clock). */
    public static void exposeForASecond() throws InterruptedException {
        long end = System.currentTimeMillis() + 1200;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
    }
}
