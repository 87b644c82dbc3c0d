/*
 * Walks a JSON array held in the config and, for each entry that names an event and carries a
 * higher priority than ConfigManager currently holds for it, posts a message on CloudConfigSync's
 * handler after a random delay of under thirty minutes. Before scheduling, it checks
 * CloudConfigSync.shouldFetch and CloudConfigSync's status map. After posting, it marks the name
 * in that map so later checks see it as waiting and skip it.
 */
package com.xiaomi.onetrack.database;

import android.os.Message;
import android.text.TextUtils;

import com.xiaomi.onetrack.util.Logger;

import protection.runtime.text.codec.decode.StringDecoder;
import protection.runtime.text.codec.decode.ByteStringDecoder;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 延迟发送的任务
 */
public final class DelayedSendTask implements Runnable {

    /**
     * Set once by the constructor and read by run; a null config makes run throw
     * NullPointerException at its first lookup.
     */
    public final JSONObject config;

    public DelayedSendTask(JSONObject config) {
        this.config = config;
    }

    @Override
    public void run() {
        Logger.d(StringDecoder.decode(new byte[]{}, 181), ByteStringDecoder.decode(new byte[]{}, 234));
        JSONArray array = config.optJSONArray(ByteStringDecoder.decode(new byte[]{}, 150));
        if (array != null) {
            // A non-object entry yields a null object, which turns into an empty name and is
            // skipped just below.
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.optJSONObject(i);
                String eventname = object == null ? "" : object.optString(StringDecoder.decode(new byte[]{}, 22));
                Logger.d(StringDecoder.decode(new byte[]{}, 98), ByteStringDecoder.decode(new byte[]{}, 183) + eventname);
                if (TextUtils.isEmpty(eventname)) {
                    continue;
                }
                // A missing or non-numeric priority reads as 0, which fails the "greater than
                // zero" test below.
                int setting_priority = object == null ? 0 : object.optInt(StringDecoder.decode(new byte[]{}, 138));
                int curPriority = ConfigManager.getInstance().getIntConfig(eventname);
                boolean shouldUpdate = CloudConfigSync.shouldFetch(eventname);
                // The containsKey guard keeps an absent name from counting as waiting; a stored
                // false also counts as not waiting.
                boolean isWaitingEvent = CloudConfigSync.getStatusMap().containsKey(eventname) && (Boolean) CloudConfigSync.getStatusMap().get(eventname);
                Logger.d(ByteStringDecoder.decode(new byte[]{}, 249), ByteStringDecoder.decode(new byte[]{}, 142) + curPriority + ByteStringDecoder.decode(new byte[]{}, 185) + setting_priority + ByteStringDecoder.decode(new byte[]{}, 52) + shouldUpdate + ByteStringDecoder.decode(new byte[]{}, 196) + isWaitingEvent);
                // All four conditions must hold. For example, setting 3 against current 2, with
                // shouldFetch true and not waiting, schedules a message; setting 2 against current
                // 2 does not.
                if (setting_priority > 0
                        && setting_priority > curPriority
                        && shouldUpdate
                        && !isWaitingEvent) {

                    Message msg = Message.obtain();
                    msg.what = 0;
                    msg.obj = eventname;
                    // Math.random() lies in [0, 1), so the delay runs from 0 to 1,799,999 ms; a
                    // draw of 0.5 gives 900,000 ms, or fifteen minutes.
                    long rd = (long) (Math.random() * (30 * 60 * 1000));
                    Logger.d(ByteStringDecoder.decode(new byte[]{}, 47), ByteStringDecoder.decode(new byte[]{}, 78) + rd + StringDecoder.decode(new byte[]{}, 75));
                    CloudConfigSync.getHandler().sendMessageDelayed(msg, rd);
                    // The map is updated after sending, so a repeated name later in this array, or
                    // in a later run, finds it waiting and is not scheduled twice.
                    CloudConfigSync.getStatusMap().put(eventname, true);
                }
            }
        }
    }
}
