/*
 * Records ad events in the analytics library and adds the ad's monitor URLs that match the event.
 * A call to trackEvent or trackEventAsync queues work on the shared IO executor, and that work
 * runs on a worker thread. There it builds an action through AdTracker.buildAdAction, adding the
 * ad's pass-back value when an info is given. It then appends the URL list for the event and hands
 * the action to track.
 */
package ad.tracking;

import android.content.Context;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.xiaomi.analytics.AdAction;

import app.ads.util.ThreadPools;

import java.util.List;

/**
 * Tracks ad events and attaches the ad's monitor URLs for the event.
 */

public class AdMonitorTracker<T extends BaseAdInfo> extends AdTracker {
    public AdMonitorTracker(Context context, String appKey) {
        super(context, appKey);
    }

    /**
     * Always sends no extra parameters. Use trackEventAsync to attach click or size details.
     */
    public void trackEvent(final AdEvent event, final T info) {
        trackEventAsync(event, info, null);
    }

    /**
     * Only click, view, video start, video pause and video finish have URL lists; any other event
     * leaves the action unchanged. A null or empty list adds no monitor entry, so the action is
     * still tracked, just without URLs.
     */
    public void addMonitorUrls(AdAction action, AdEvent event, T info) {
        if (info == null) {
            return;
        }

        List<String> urls = null;
        if (event == AdEvent.CLICK) {
            urls = info.getClickMonitorUrls();
        } else if (event == AdEvent.VIEW) {
            urls = info.getViewMonitorUrls();
        } else if (event == AdEvent.VIDEO_START) {
            urls = info.getPlayMonitorUrls();
        } else if (event == AdEvent.VIDEO_PAUSE) {
            urls = info.getStopMonitorUrls();
        } else if (event == AdEvent.VIDEO_FINISH) {
            urls = info.getFinishMonitorUrls();
        }

        if (urls != null && urls.size() > 0) {
            action.addAdMonitor(urls);
        }
    }

    /**
     * Everything inside run, including reading slotId and info, happens later on the executor
     * thread. Changes made to those objects after this call returns may therefore show up in the
     * event.
     */
    public void trackEventAsync(final AdEvent event, final T info, final AdParams params) {
        ThreadPools.ioExecutor.execute(new Runnable() {
            @Override
            public void run() {
                String pass = null;
                if (info != null) {
                    pass = info.getAdPassBack();
                }
                AdAction action = buildAdAction(slotId, event, params, pass);
                addMonitorUrls(action, event, info);
                track(action);
            }
        });
    }
}
