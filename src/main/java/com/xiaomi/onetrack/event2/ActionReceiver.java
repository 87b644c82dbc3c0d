/*
 * Listens for two specific broadcast actions, which ReceiverRegistrar registers, and writes a
 * debug log line for them; every other action is ignored.
 */
package com.xiaomi.onetrack.event2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.xiaomi.onetrack.util.Logger;

import protect.strings.runtime.decoder.core.ByteStringDecoder;
import protect.strings.runtime.decoder.core.StringDecoder;

public final class ActionReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals(ByteStringDecoder.decode(new byte[]{}, 108)) || action.equals(ByteStringDecoder.decode(new byte[]{}, 190))) {
            // Picks the first message when the action equals a third decoded name, otherwise the
            // second, so the log shows which action arrived.
            String str = action.equals(ByteStringDecoder.decode(new byte[]{}, 173)) ? StringDecoder.decode(new byte[]{}, 250) : StringDecoder.decode(new byte[]{}, 128);
            Logger.debug(ByteStringDecoder.decode(new byte[]{}, 202), str);
        }
    }
}
