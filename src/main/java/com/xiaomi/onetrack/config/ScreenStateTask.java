/*
 * Runnable that reacts to a broadcast intent. For either of two accepted actions it logs, posts a
 * request with a state code and asks the upload scheduler to upload; any other action does
 * nothing.
 */
package com.xiaomi.onetrack.config;

import android.content.Intent;

import com.xiaomi.onetrack.schedule.UploadScheduler;
import com.xiaomi.onetrack.util.Logger;

import obfuscation.runtime.strings.decode.impl.StringDecoder;
import obfuscation.runtime.strings.decode.impl.ByteStringDecoder;

public class ScreenStateTask implements Runnable {
    public final Intent intent;
    public final TaskHost callback;

    public ScreenStateTask(TaskHost callback, Intent intent) {
        this.callback = callback;
        this.intent = intent;
    }

    @Override
    public void run() {
        String action = intent.getAction();
        if (action.equals(StringDecoder.decode(new byte[]{},66)) || action.equals(ByteStringDecoder.decode(new byte[]{},190))) {
            Logger.debug(StringDecoder.decode(new byte[]{},109), ByteStringDecoder.decode(new byte[]{},244));
            // The code is 0 when the action equals a third decoded string and 2 otherwise. This
            // comparison is separate from the two checks above.
            int state = action.equals(StringDecoder.decode(new byte[]{},217)) ? 0 : 2;
            ConfigManager.getInstance().postRequest(state, false);
            UploadScheduler.getInstance().requestUpload();
        }
    }
}
