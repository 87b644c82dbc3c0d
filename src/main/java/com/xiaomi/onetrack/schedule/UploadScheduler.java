/*
 * Schedules event uploads on a single background thread. The singleton creates a HandlerThread and
 * a SchedulerHandler on its looper, then registers a broadcast receiver for one action.
 * requestUpload posts message 0 after a delay taken from UploadGate. When message 0 is handled,
 * UploadTask.upload runs on that thread. Message MSG_UPLOAD instead checks the network and, if it
 * is connected, posts message 0 one second later, so both routes end in the same upload call.
 */
package com.xiaomi.onetrack.schedule;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.xiaomi.onetrack.event2.AppContext;
import com.xiaomi.onetrack.database.UploadGate;
import com.xiaomi.onetrack.network.NetworkUtils;
import com.xiaomi.onetrack.util.Logger;

import guard.text.text.codec.codec.StringDecoder;
import guard.text.text.codec.codec.ByteStringDecoder;

/**
 * 调度器，主要负责轮询
 */
public class UploadScheduler {

    private static final String TAG = null;

    private static final int MSG_UPLOAD = 10;
    /**
     * Marked volatile so that the double-checked locking in getInstance never hands out a partly
     * built scheduler.
     */
    private static volatile UploadScheduler instance;
    /**
     * Field initialisers run before the constructor body, so the receiver already exists when the
     * constructor calls registerReceiver; it holds a reference to this scheduler.
     */
    private BroadcastReceiver receiver = new SchedulerReceiver(this);
    private SchedulerHandler handler;

    /**
     * Handles every message on the looper it is built with, which in this class is the scheduler's
     * own background thread.
     */
    public static final class SchedulerHandler extends Handler {

        public SchedulerHandler(Looper looper) {
            super(looper);
        }

        /**
         * 开始上传周期
         */
        public void schedule(int what) {
            //避免短时间内重复触发
            if (!hasMessages(what)) {
                // Runs only when no message with this code is pending, so repeated requests during
                // the wait keep the first due time instead of pushing the upload later.
                long interval = UploadGate.getInterval(what);
                Logger.log(ByteStringDecoder.decode(new byte[]{}, 79),
                        StringDecoder.decode(new byte[]{}, 198) + what + StringDecoder.decode(new byte[]{}, 56) + interval);
                enqueue(what, interval);
            } else {
                Logger.log(ByteStringDecoder.decode(new byte[]{}, 228),
                        ByteStringDecoder.decode(new byte[]{}, 50) + what);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Logger.log(StringDecoder.decode(new byte[]{}, 200),
                    StringDecoder.decode(new byte[]{}, 140) + msg.what);
            // Code 10 probes the network: with a connection it posts code 0 after 1000 ms, and
            // without one nothing is posted. Every other code, 0 included, runs the upload
            // directly on this thread.
            if (msg.what == MSG_UPLOAD) {
                boolean isConnected = NetworkUtils.isNetworkConnected();
                Logger.log(ByteStringDecoder.decode(new byte[]{}, 151),
                        StringDecoder.decode(new byte[]{}, 227) + isConnected);
                if (isConnected) {
                    enqueue(0, 1000);
                }
            } else {
                UploadTask.upload();
            }
        }

        public void cancel() {
            // A null token matches everything, so all pending messages and callbacks of this
            // handler are dropped.
            removeCallbacksAndMessages(null);
        }

        private void enqueue(int what, long delay) {
            // Removing first leaves at most one pending message per code, so the new delay
            // replaces any earlier one.
            removeMessages(what);
            Logger.log(ByteStringDecoder.decode(new byte[]{}, 51),
                    StringDecoder.decode(new byte[]{}, 170) + what + ByteStringDecoder.decode(new byte[]{}, 209) + delay);
            sendEmptyMessageDelayed(what, delay);
        }
    }

    private UploadScheduler() {
        // Handler work, uploads included, runs on this thread rather than the caller's; getLooper
        // waits until the started thread has prepared its looper.
        final HandlerThread thread = new HandlerThread(
                StringDecoder.decode(new byte[]{}, 2));
        thread.start();
        handler = new SchedulerHandler(thread.getLooper());
        registerReceiver(AppContext.getContext());
    }

    /**
     * 返回调度器的 handler
     */
    public static SchedulerHandler getHandler(UploadScheduler scheduler) {
        // Static accessor for a given scheduler's handler; a null scheduler throws
        // NullPointerException.
        return scheduler.handler;
    }

    /**
     * 请求上传
     */
    public void requestUpload() {
        // Code 0 is treated by handleMessage as an upload, not as the network probe.
        handler.schedule(0);
    }

    public static UploadScheduler getInstance() {
        if (instance == null) {
            synchronized (UploadScheduler.class) {
                if (instance == null) {
                    instance = new UploadScheduler();
                }
            }
        }
        return instance;
    }

    private void registerReceiver(Context context) {
        // Without a context the scheduler still schedules uploads but never receives the
        // broadcast.
        if (context == null) {
            return;
        }
        // Registration failures are logged and swallowed, so the constructor, and therefore
        // getInstance, does not throw here.
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction(StringDecoder.decode(new byte[]{}, 142));
            context.registerReceiver(receiver, filter);
        } catch (Exception e) {
            Logger.log(StringDecoder.decode(new byte[]{}, 245),
                    ByteStringDecoder.decode(new byte[]{}, 17) + e);
        }
    }

}
