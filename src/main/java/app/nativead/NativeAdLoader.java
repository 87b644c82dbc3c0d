/*
 * Requests native ads and turns the first result into ad data for the app. load wraps the payload
 * in a request with a retry count of 1 and a callback, then hands it to the network loader. Both
 * outcomes are moved to the main thread before the listener hears of them. On success, the first
 * ad info goes through the DSP weight step, is stored on the shared controller, and is wrapped in
 * a new data adapter passed to onAdLoadSuccess. registerView binds the app's view through that
 * same controller, so it belongs after a successful load; destroy releases the controller.
 */
package app.nativead;

import android.view.View;

import com.miui.zeus.mimo.sdk.NativeAd;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import ad.load.queue.AdInfoCallback;
import app.loader.NetworkLoader;
import app.ad.json.AdJsonPayload;
import app.ads.util.Logger;
import app.ads.util.ThreadUtils;
import app.error.ErrorInfo;
import secure.strings.codec.internal.decode.StringDecoder;
import secure.strings.codec.internal.decode.StringDecoder2;

import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONArray;

public class NativeAdLoader {
    public NativeAdController adController;
    public NativeAd.NativeAdLoadListener loadListener;

    public NativeAdLoader() {
        this.adController = new NativeAdController();
    }

    public void load(String payload, NativeAd.NativeAdLoadListener listener) {
        // The listener is kept on the instance, so a second load replaces the one the earlier
        // request will report to.
        loadListener = listener;
        AdJsonPayload request = new AdJsonPayload();
        request.retryCount = 1;
        request.message = payload;
        request.adRef = new AdInfoCallback() {
            @Override
            public void onAdInfoLoaded(final List<BaseAdInfo> adInfos) {
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        handleAdList(adInfos);
                    }
                });
            }

            @Override
            public void onFailure(final ErrorInfo errorInfo) {
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        notifyLoadFailed(errorInfo);
                    }
                });
            }
        };
        NetworkLoader.getInstance().load(request);
    }

    public final void handleAdList(List<BaseAdInfo> adInfos) {
        // Only the first entry is used and later ones are ignored; an empty list and a null first
        // entry both end as ERROR_2001.
        if (adInfos == null || adInfos.size() == 0) {
            notifyLoadFailed(new ErrorInfo(MimoAdError.ERROR_2001));
            return;
        }
        BaseAdInfo baseAdInfo = adInfos.get(0);
        if (baseAdInfo == null) {
            notifyLoadFailed(new ErrorInfo(MimoAdError.ERROR_2001));
            return;
        }
        // Weights are handed over before the success callback, so the listener receives them
        // first.
        reportDspWeight(baseAdInfo);
        adController.setAdInfo(baseAdInfo);
        NativeAdDataAdapter adData = new NativeAdDataAdapter();
        adData.setAdInfo(baseAdInfo);
        // Without a listener the ad is still stored on the controller, but nobody is notified.
        if (loadListener != null) {
            loadListener.onAdLoadSuccess(adData);
        }
    }

    public final void notifyLoadFailed(ErrorInfo errorInfo) {
        if (loadListener != null) {
            // The listener receives the error's code and message rather than the ErrorInfo object.
            loadListener.onAdLoadFailed(errorInfo.getErrorCode(), errorInfo.getErrorMsg());
        }
    }

    public final void reportDspWeight(BaseAdInfo adInfo) {
        // No weights: this only logs and returns, and loading continues.
        if (adInfo.getDspWeight() == null) {
            Logger.debug(StringDecoder.decode(new byte[]{}, 141), StringDecoder.decode(new byte[]{}, 85));
            return;
        }
        // Hands the DSP weights to the listener through reflection when its class name matches.
        try {
            // Only listeners whose class description contains the decoded name go on to the
            // reflective call; all others return here.
            if (!loadListener.getClass().toString().contains(StringDecoder.decode(new byte[] {}, 42))) {
                return;
            }
            Class<?> targetClass = Class.forName(StringDecoder2.decode(new byte[] {}, 23));
            Method method = targetClass.getMethod(StringDecoder2.decode(new byte[]{}, 88), JSONArray.class);
            method.setAccessible(true);
            // The weights array is the single JSONArray argument. Any failure in the lookup or the
            // call, including a null listener at getClass, is caught and logged, so the success
            // path still runs.
            method.invoke(loadListener, adInfo.getDspWeight());
        } catch (Exception e) {
            Logger.debugWithThrowable(StringDecoder.decode(new byte[]{}, 29), StringDecoder.decode(new byte[]{}, 51), e);
        }
    }

    public void destroy() {
        if (adController != null) {
            adController.release();
        }
    }

    public void registerView(View view, NativeAd.NativeAdInteractionListener interactionListener) {
        // This controller already holds the ad info from handleAdList, so clicks and exposures on
        // this view report that ad.
        adController.bindView(view, interactionListener);
    }
}
