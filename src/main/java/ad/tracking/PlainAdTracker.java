/*
 * Records ad events that carry only the event and an optional pass-back string, with no monitor
 * URLs and no AdParams. Each call queues the build and send on the shared IO executor.
 */
package ad.tracking;

import android.content.Context;

import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.xiaomi.analytics.AdAction;

import app.ads.util.ThreadPools;

/**
 * Tracks ad events without monitor URLs.
 */

public class PlainAdTracker extends AdTracker {
    public PlainAdTracker(Context context, String appKey) {
        super(context, appKey);
    }

    /**
     * 广告埋点
     *
     * @param event 事件
     * @param adPassBack 透传
     */
    public void trackSimple(final AdEvent event, final String adPassBack) {
        // Building and sending run off the calling thread. The caller gets no result and sees no
        // failure from the send.
        ThreadPools.ioExecutor.execute(new Runnable() {
            @Override
            public void run() {
                AdAction action = buildAdAction(slotId, event, null, adPassBack);
                track(action);
            }
        });
    }
}
