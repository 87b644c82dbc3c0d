/*
 * Loads one template ad through the shared network loader and renders it into a caller's
 * ViewGroup. loadAd stores the listener and queues a payload whose callback takes the first
 * returned ad info, passes its DSP weight to the listener, stores it and calls onAdLoaded. An
 * empty list, a null first entry or a loader failure becomes onAdLoadFailed instead. showAd
 * renders whatever adInfo was stored, so it needs a prior successful load, and release destroys
 * the renderer.
 */
package ad.template.view;

import android.view.ViewGroup;

import com.miui.zeus.mimo.sdk.TemplateAd;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import ad.load.queue.AdInfoCallback;
import app.loader.NetworkLoader;
import app.ad.json.AdJsonPayload;
import app.ads.util.Logger;
import app.error.ErrorInfo;
import codec.strings.StringDecoder;
import codec.strings.TextDecoder;

import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONArray;

public class TemplateAdLoader {
    /**
     * Set only by handleAdLoaded and read by showAd; it stays null until a load succeeds.
     */
    public BaseAdInfo adInfo;
    public TemplateAd.TemplateAdLoadListener loadListener;
    public TemplateAdView renderer = new TemplateAdView();

    public final void handleLoadError(ErrorInfo errorInfo) {
        Logger.error(StringDecoder.decode(new byte[]{}, 0), StringDecoder.decode(new byte[]{}, 232) + errorInfo.getErrorCode() + TextDecoder.decode(new byte[]{}, 70) + errorInfo.getErrorMsg());
        // With no listener, a failure is only logged.
        if (loadListener != null) {
            loadListener.onAdLoadFailed(errorInfo.getErrorCode(), errorInfo.getErrorMsg());
        }
    }

    public final void sendDspWeight(BaseAdInfo baseAdInfo) {
        // A missing weight skips the reflective call entirely and only logs at debug level.
        if (baseAdInfo.getDspWeight() == null) {
            Logger.debug(TextDecoder.decode(new byte[]{}, 161), TextDecoder.decode(new byte[]{}, 155));
            return;
        }
        // Hands the DSP weight to the listener through reflection when the listener's class matches.
        try {
            // Any exception from the class lookup, method lookup or invoke is caught below and
            // logged, so the load still goes on to handleAdLoaded.
            if (this.loadListener.getClass().toString().contains(StringDecoder.decode(new byte[]{}, 183))) {
                Method declaredMethod = Class.forName(StringDecoder.decode(new byte[]{}, 198)).getMethod(TextDecoder.decode(new byte[]{}, 132), JSONArray.class);
                declaredMethod.setAccessible(true);
                declaredMethod.invoke(this.loadListener, new Object[]{baseAdInfo.getDspWeight()});
            }
        } catch (Exception e2) {
            Logger.errorWithThrowable(StringDecoder.decode(new byte[]{}, 195), StringDecoder.decode(new byte[]{}, 27), e2);
        }
    }

    public void loadAd(String key, TemplateAd.TemplateAdLoadListener listener) {
        Logger.debug(TextDecoder.decode(new byte[]{}, 13), StringDecoder.decode(new byte[]{}, 214));
        // Stored before the request is queued so the callback below can reach this listener.
        loadListener = listener;
        AdJsonPayload jsonParser = new AdJsonPayload();
        // The payload carries a retry count of 1 and the caller's key as its message.
        jsonParser.retryCount = 1;
        jsonParser.message = key;
        jsonParser.adRef = new AdInfoCallback() {
            @Override
            public void onAdInfoLoaded(List<BaseAdInfo> infoList) {
                if (infoList == null || infoList.size() == 0) {
                    notifyLoadFailed(TemplateAdLoader.this, new ErrorInfo(MimoAdError.ERROR_2001));
                    return;
                }
                // Only the first entry is used; any further entries in the list are ignored.
                BaseAdInfo adInfo = infoList.get(0);
                if (adInfo == null) {
                    notifyLoadFailed(TemplateAdLoader.this, new ErrorInfo(MimoAdError.ERROR_2001));
                    return;
                }
                Logger.debug(TextDecoder.decode(new byte[]{}, 120), StringDecoder.decode(new byte[]{}, 64));
                // The DSP weight is sent before handleAdLoaded, so the listener already has it
                // when onAdLoaded fires.
                notifyDspWeight(TemplateAdLoader.this, adInfo);
                notifyAdLoaded(TemplateAdLoader.this, adInfo);
            }

            @Override
            public void onFailure(ErrorInfo error) {
                Logger.error(StringDecoder.decode(new byte[]{}, 59), TextDecoder.decode(new byte[]{}, 188) + error.getErrorCode());
                notifyLoadFailed(TemplateAdLoader.this, error);
            }
        };
        NetworkLoader.getInstance().load(jsonParser);
    }

    public void release() {
        Logger.debug(TextDecoder.decode(new byte[]{}, 196), TextDecoder.decode(new byte[]{}, 99));
        // The renderer is created with the loader, but the field is public and may be reassigned,
        // hence the null check.
        if (renderer != null) {
            renderer.destroy();
        }
    }

    public final void handleAdLoaded(BaseAdInfo baseAdInfo) {
        Logger.debug(TextDecoder.decode(new byte[]{}, 144), TextDecoder.decode(new byte[]{}, 149));
        adInfo = baseAdInfo;
        if (loadListener != null) {
            loadListener.onAdLoaded();
        }
    }

    public void showAd(ViewGroup viewGroup, TemplateAd.TemplateAdInteractionListener interactionListener) {
        Logger.debug(StringDecoder.decode(new byte[]{}, 4), StringDecoder.decode(new byte[]{}, 126));
        // Passes the adInfo from the last successful load, or null if none has succeeded yet.
        renderer.renderAd(adInfo, viewGroup, interactionListener);
    }

    /**
     * These static helpers give the anonymous callback in loadAd an explicit loader to call the
     * instance handlers on.
     */
    public static void notifyAdLoaded(TemplateAdLoader loader, BaseAdInfo adInfo) {
        loader.handleAdLoaded(adInfo);
    }

    public static void notifyLoadFailed(TemplateAdLoader loader, ErrorInfo error) {
        loader.handleLoadError(error);
    }

    public static void notifyDspWeight(TemplateAdLoader loader, BaseAdInfo adInfo) {
        loader.sendDspWeight(adInfo);
    }
}
