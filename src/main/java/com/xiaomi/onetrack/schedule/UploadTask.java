/*
 * Drains stored events from EventDatabase in batches once uploading is allowed. upload first runs
 * canUpload, then loops. Each pass purges failed events, queries a batch and passes each event's
 * name to HttpUtil.resolveRedirects. It deletes the events whose call returned true and updates
 * the retry count of the rest. The loop ends on an empty batch, on a batch flagged shouldStop or
 * at the batch cap, and any Throwable is logged rather than thrown.
 */
package com.xiaomi.onetrack.schedule;

import com.xiaomi.onetrack.cache.EventDatabase;
import com.xiaomi.onetrack.cache.model.EventRecord;
import com.xiaomi.onetrack.network.HttpUtil;
import com.xiaomi.onetrack.network.NetworkUtils;
import com.xiaomi.onetrack.util.Logger;
import com.xiaomi.onetrack.util.SwitchUtil;

import guard.text.text.codec.codec.StringDecoder;
import guard.text.text.codec.codec.ByteStringDecoder;

import java.util.ArrayList;

/**
 * 上传事件的任务，从数据库查询出事件，执行上传，依次轮询
 */
public class UploadTask {

    private static final String TAG = null;

    public static void upload() {
        try {
            if (!canUpload()) { //检查是否满足上传条件
                return;
            }
            Logger.log(StringDecoder.decode(new byte[]{}, 19)
                    , StringDecoder.decode(new byte[]{}, 6));

            int uploadCount = 0;
            // The count starts at 0 and the test is <= 20, so up to 21 batches run per call;
            // hitting the cap simply exits and leaves the remaining events in the database.
            while (uploadCount <= 20) {//最多处理的批次数
                //删除过期数据
                EventDatabase.getInstance().removeFailedEvents();
                //从数据库查询事件
                EventBatch batch = EventDatabase.getInstance().queryEvents();
                // A null batch, a null list or an empty list all end the call; this is the normal
                // exit once nothing is left to query.
                if (batch == null || batch.events == null || batch.events.size() <= 0) {
                    Logger.log(StringDecoder.decode(new byte[]{}, 21)
                            , StringDecoder.decode(new byte[]{}, 158));
                    return;
                }
                //执行上传
                ArrayList<Integer> deleteList = new ArrayList<Integer>();
                ArrayList<Integer> updateList = new ArrayList<Integer>();
                // Each event goes into exactly one list by id: a true result marks it for
                // deletion, and a false one keeps it stored with its retry count updated.
                for (EventRecord event : batch.events) {
                    boolean need302Resolve = HttpUtil.resolveRedirects(event.getEventName());
                    int recordIndex = event.getId();
                    if (need302Resolve) {
                        deleteList.add(recordIndex);
                    } else {
                        updateList.add(recordIndex);
                    }
                }
                // Empty lists skip the database call entirely.
                if (deleteList.size() > 0) {
                    EventDatabase.getInstance().deleteEvents(deleteList);
                }
                if (updateList.size() > 0) {
                    EventDatabase.getInstance().updateRetryCount(updateList);
                }
                // The database writes above happen before the shouldStop check, so a batch that
                // stops the loop still has its results saved.
                uploadCount++;
                //批次要求停止时结束循环
                if (batch.shouldStop) {
                    Logger.log(StringDecoder.decode(new byte[]{}, 117)
                            , ByteStringDecoder.decode(new byte[]{}, 183));
                    return;
                }
            }
        } catch (Throwable e) {
            // Catching Throwable keeps database or network errors from escaping into the
            // scheduler's handler thread.
            Logger.log(ByteStringDecoder.decode(new byte[]{}, 96)
                    , ByteStringDecoder.decode(new byte[]{}, 185) + e.getMessage());
        }
    }

    /**
     * 检查是否满足上传条件
     */
    private static boolean canUpload() {
        // The checks run in order: switch, network, stored count. The first that fails logs and
        // returns false, so the count query happens only when the first two checks pass.
        if (SwitchUtil.isOn(ByteStringDecoder.decode(new byte[]{}, 248))) {
            Logger.log(StringDecoder.decode(new byte[]{}, 68), ByteStringDecoder.decode(new byte[]{}, 176));
            return false;
        }

        boolean isNetworkConnected = NetworkUtils.isNetworkConnected();
        if (!isNetworkConnected) {
            Logger.log(StringDecoder.decode(new byte[]{}, 139), ByteStringDecoder.decode(new byte[]{}, 204));
            return false;
        }

        // Only an exact count of zero blocks here; a nonzero count with no batch returned is still
        // handled by the empty-batch exit in upload.
        if (EventDatabase.getInstance().getEventCount() == 0) {
            Logger.log(ByteStringDecoder.decode(new byte[]{}, 196), StringDecoder.decode(new byte[]{}, 64));
            return false;
        }

        return true;
    }

}
