/*
 * Limits concurrent ad loads to ten. enqueue either places a request in the active deque and runs
 * it on a shared executor, or parks it in the pending deque. Each task fetches a response through
 * the factory's reporter and turns a valid media list into ad info objects carrying refresh and
 * circulation settings. It then reports the ads or an error to the request's adRef, and its
 * finally block hands the freed slot to the next pending request.
 */
package ad.load.queue;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.GsonHolder;

import app.ad.json.AdJsonPayload;
import app.ad.json.NativeAdData2;
import app.ads.util.AppContext;
import app.ads.util.Logger;
import app.ads.util.ThreadUtils;
import app.error.ErrorInfo;
import app.net.http2.ApiResult;
import app.strings.StringDecoder;
import app.strings.StringDecoder2;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdLoadQueue {
    // Requests waiting for a free slot
    public final Deque<AdJsonPayload> pendingQueue = new ArrayDeque<>();
    // Requests currently being loaded
    public final Deque<AdJsonPayload> activeQueue = new ArrayDeque<>();
    /**
     * Caps the size of activeQueue: with ten requests active, an eleventh goes to pendingQueue
     * instead of starting.
     */
    private static final int MAX_CONCURRENT_REQUESTS = 10;

    /**
     * Synchronized so that the size check and the add cannot interleave with onTaskFinished
     * changing the same deques.
     */
    public synchronized void enqueue(AdJsonPayload request) {
        if (activeQueue.size() < MAX_CONCURRENT_REQUESTS) {
            activeQueue.add(request);
            submitTask(request);
        } else {
            pendingQueue.add(request);
        }
    }

    /**
     * Runs without the lock. The caller must already have added the request to activeQueue,
     * because the task's finally block removes it from there.
     */
    public final void submitTask(final AdJsonPayload request) {
        ThreadUtils.cachedExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    ApiResult<NativeAdData2> apiResult = AdRequestFactory.create().init(AppContext.getContext(), request);
                    // Success needs a non-null result, a success flag and valid data; anything
                    // else goes to the error branch.
                    if (apiResult != null && apiResult.isSuccess() && apiResult.getData().isValid()) {
                        List<BaseAdInfo> ads = parseAds(apiResult.getData());
                        request.adRef.onAdInfoLoaded(ads);
                    } else {
                        ErrorInfo error = new ErrorInfo();
                        if (apiResult != null) {
                            // A nonzero status in the data takes precedence over the result's
                            // error value. A null result leaves the ErrorInfo at its defaults.
                            if (apiResult.getData() != null && apiResult.getData().getStatus() != 0) {
                                error.setErrorCode(apiResult.getData().getStatus());
                                error.setErrorMsg(apiResult.getData().getMessage());
                            } else {
                                error.setErrorCode(apiResult.getError().value());
                            }
                        }
                        Logger.error(StringDecoder2.decode(new byte[]{}, 136), StringDecoder.decode(new byte[]{}, 86) + error.getErrorCode());
                        request.adRef.onFailure(error);
                    }
                } catch (Exception e) {
                    ErrorInfo error = new ErrorInfo();
                    error.setErrorMsg(StringDecoder2.decode(new byte[]{}, 45));
                    request.adRef.onFailure(error);
                    Logger.errorWithThrowable(StringDecoder2.decode(new byte[]{}, 183), StringDecoder2.decode(new byte[]{}, 38), e);
                } finally {
                    // Runs on success, on failure and after an exception, so a slot is always
                    // released; without it, ten unfinished tasks would block the queue for good.
                    onTaskFinished(request);
                }
            }
        });
    }

    // Frees the slot of a finished request and starts the next pending one
    public final synchronized void onTaskFinished(AdJsonPayload finished) {
        // ArrayDeque.remove(Object) drops the first element equal to finished.
        activeQueue.remove(finished);
        // Promotes one pending request per finished task, so the active count stays at ten or
        // below. For example, 10 active and 3 pending become 9 active, then 10 active with 2
        // pending.
        if (pendingQueue.size() > 0) {
            AdJsonPayload next = pendingQueue.poll();
            activeQueue.add(next);
            submitTask(next);
        }
    }

    /**
     * Returns an empty list for null or invalid data. An element that fails JSON access is logged
     * and skipped, and the rest are kept.
     */
    public final List<BaseAdInfo> parseAds(NativeAdData2 data) {
        List<BaseAdInfo> mediaList = new ArrayList<>();
        if (null == data || !data.isValid()) {
            return mediaList;
        }
        JSONArray adArray = data.getMediaList();
        JSONObject extraConfig = data.getAdInfoJson();
        for (int i = 0; i < adArray.length(); i++) {
            try {
                JSONObject obj = adArray.getJSONObject(i);
                BaseAdInfo adInfo = GsonHolder.getGson().fromJson(obj.toString(), BaseAdInfo.class);
                applyExtraConfig(extraConfig, adInfo);
                mediaList.add(adInfo);
            } catch (JSONException e) {
                Logger.errorWithThrowable(StringDecoder2.decode(new byte[]{}, 30), StringDecoder2.decode(new byte[]{}, 61), e);
            }
        }
        return mediaList;
    }

    public final void applyExtraConfig(JSONObject extraConfig, BaseAdInfo adInfo) {
        if (extraConfig == null || adInfo == null) {
            return;
        }
        try {
            // optLong and optInt return 0 when a key is missing, so missing settings are stored as
            // zero.
            final long refreshInterval = extraConfig.optLong(StringDecoder2.decode(new byte[]{}, 203));
            final int maxCirculationTime = extraConfig.optInt(StringDecoder.decode(new byte[]{}, 251));
            adInfo.setRefreshInterval(refreshInterval);
            adInfo.setCirculationMaxTime(maxCirculationTime);
        } catch (Exception e) {
            Logger.errorWithThrowable(StringDecoder.decode(new byte[]{}, 198), StringDecoder2.decode(new byte[]{}, 2), e);
        }

    }
}
