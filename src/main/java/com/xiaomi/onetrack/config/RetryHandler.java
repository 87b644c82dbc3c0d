/*
 * Turns numbered messages into upload attempts and retries failed ones on a growing timer. Message
 * codes other than the timer code are upload types, and each one runs ConfigManager.processPending
 * for that type. A failed attempt posts the timer code after currentDelay. When the timer fires,
 * scheduleRetry retries and either resets the delay or doubles it and posts the timer again. The
 * constructor registers a network receiver whose callbacks run on this handler. UploadGate is
 * checked before any message is handled.
 */
package com.xiaomi.onetrack.config;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import stringguard.runtime.core.decoder.impl.AltStringDecoder;
import stringguard.runtime.core.decoder.impl.StringDecoder;

import java.util.concurrent.atomic.AtomicBoolean;

import com.xiaomi.onetrack.database.UploadGate;
import com.xiaomi.onetrack.event2.AppContext;
import com.xiaomi.onetrack.cache.worker.BackgroundExecutor;
import com.xiaomi.onetrack.util.Logger;

public class RetryHandler extends Handler {

    private static final String TAG = null;
    private static final int DELAY_5_SECONDS_MS = 5000;
    private static final int DELAY_15_SECONDS_MS = 15000;
    private static final int DELAY_20_MINUTES_MS = 1200000;

    private final int TIMER_WHAT = 1000;
    private final int DEFAULT_DELAY_MS = 10 * 1000;
    private final int MAX_DELAY_MS = 20 * 60 * 1000;
    /**
     * Shared between handleMessage and scheduleRetry and kept between 10,000 and 1,200,000 ms;
     * only a successful timer retry puts it back to 10,000.
     */
    private int currentDelay = DEFAULT_DELAY_MS;
    private AtomicBoolean running = new AtomicBoolean(false);
    private BroadcastReceiver receiver = new NetworkReceiver(this);

    public RetryHandler(Looper looper) {
        super(looper);
        registerReceiver(AppContext.getContext());
    }

    /**
     * This class never changes the flag itself; it only hands it to other code.
     */
    public static AtomicBoolean getRunningFlag(RetryHandler handler) {
        return handler.running;
    }

    // Exponential backoff: the delay doubles up to the maximum until the retry succeeds.
    private void scheduleRetry() {
        // A timer retry always processes type 2, whichever type failed first.
        if (ConfigManager.getInstance().processPending(2)) {
            currentDelay = DEFAULT_DELAY_MS;
            Logger.debug(AltStringDecoder.decode(new byte[]{}, 94), AltStringDecoder.decode(new byte[]{}, 146));
        } else {
            // Clearing any queued timer first keeps at most one timer pending.
            removeMessages(TIMER_WHAT);
            // Example: 10,000 becomes 20,000, then 40,000 and so on up to 640,000; the next
            // doubling gives 1,280,000, which is capped to 1,200,000.
            currentDelay *= 2;
            if (currentDelay > MAX_DELAY_MS) {
                currentDelay = MAX_DELAY_MS;
            }
            Logger.debug(AltStringDecoder.decode(new byte[]{}, 232), StringDecoder.decode(new byte[]{}, 200) + currentDelay);
            sendEmptyMessageDelayed(TIMER_WHAT, currentDelay);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        // Every message is checked here, including the timer. A blocked message is dropped and not
        // posted again, so the backoff chain stops until something schedules a new message.
        if (!UploadGate.isUploadAllowed() || !UploadGate.checkStatus() || UploadGate.getPaused()) {
            Logger.debug(AltStringDecoder.decode(new byte[]{}, 176), StringDecoder.decode(new byte[]{}, 126) + UploadGate.isUploadAllowed() +
                    AltStringDecoder.decode(new byte[]{}, 97) + UploadGate.checkStatus() + AltStringDecoder.decode(new byte[]{}, 29) + UploadGate.getPaused());
            return;
        }

        int what = msg.what;
        if (what == TIMER_WHAT) {
            scheduleRetry();
        } else {
            boolean result = ConfigManager.getInstance().processPending(what);
            Logger.debug(AltStringDecoder.decode(new byte[]{}, 205), StringDecoder.decode(new byte[]{}, 42) + result + AltStringDecoder.decode(new byte[]{}, 149) + what);
            if (!result) {
                Logger.debug(StringDecoder.decode(new byte[]{}, 96), StringDecoder.decode(new byte[]{}, 153));
                // A failure only starts a timer when none is queued, so repeated failures do not
                // restart a countdown already running.
                if (!hasMessages(TIMER_WHAT)) {
                    sendEmptyMessageDelayed(TIMER_WHAT, currentDelay);
                    Logger.debug(AltStringDecoder.decode(new byte[]{}, 238), AltStringDecoder.decode(new byte[]{}, 3) + currentDelay);
                }
            }
        }
    }

    /**
     * Requests are ignored while a retry timer is pending. With delay true, any queued message of
     * this type is replaced by one posted at 0 ms. With delay false, the UploadGate interval is
     * used, but only if none of this type is queued, so an earlier pending message keeps its time.
     */
    public void scheduleUpload(int type, boolean delay) {
        if (hasMessages(TIMER_WHAT)) {
            Logger.debug(AltStringDecoder.decode(new byte[]{}, 127), StringDecoder.decode(new byte[]{}, 90) + type);
            return;
        }
        if (delay) {
            removeMessages(type);
        }

        if (!hasMessages(type)) {
            long delayMillis;
            if (delay) {
                delayMillis = 0L;
            } else {
                delayMillis = UploadGate.getInterval(type);
            }
            Logger.debug(AltStringDecoder.decode(new byte[]{}, 127), StringDecoder.decode(new byte[]{}, 102) + type + AltStringDecoder.decode(new byte[]{}, 15) + delayMillis);
            scheduleMessage(type, delayMillis);
        }
    }

    private void registerReceiver(Context context) {
        // With no context, no receiver is registered and the handler still works without network
        // callbacks.
        if (context == null) {
            return;
        }

        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(AltStringDecoder.decode(new byte[]{}, 57));
            // Passing this handler as the scheduler makes onReceive run on this handler's looper
            // thread. Registration errors are logged and swallowed, so construction still
            // succeeds.
            context.registerReceiver(this.receiver, intentFilter, null, this);
        } catch (Exception e) {
            Logger.debug(StringDecoder.decode(new byte[]{}, 34), StringDecoder.decode(new byte[]{}, 213) + e);
        }
    }

    private void scheduleMessage(int type, long delay) {
        removeMessages(type);
        Logger.debug(StringDecoder.decode(new byte[]{}, 120), StringDecoder.decode(new byte[]{}, 91) + type + StringDecoder.decode(new byte[]{}, 226) + delay);
        sendEmptyMessageDelayed(type, delay);
    }

    public void startAsync() {
        BackgroundExecutor.execute(new RetryHandlerTask(this));
    }
}
