package app.loader;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.GsonHolder;

import java.util.Collections;
import java.util.concurrent.Callable;

import app.ad.json.AdJsonPayload;

/** The ad loaders' requests stop here (the ad server's address is hidden); a test answers them with an ad it builds. */
public final class AdFormatFixture {
    public static AdJsonPayload request;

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

    public static void release() {
        NetworkLoader.instance = null;
    }

    /** Runs the main looper until the condition holds (work done on other threads posts back to it). */
    public static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
