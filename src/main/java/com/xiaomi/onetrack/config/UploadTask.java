/*
 * Replays locally stored log entries to a callback, passing two string fields of each one. It then
 * marks the logs flushed and clears the uploading flag.
 */
package com.xiaomi.onetrack.config;

import stringguard.runtime.core.decoder.impl.StringDecoder;

import java.util.List;

import org.json.JSONObject;

import com.xiaomi.onetrack.api.LogCallback;
import com.xiaomi.onetrack.util.Logger;

public final class UploadTask implements Runnable {

    public final LogCallback callback;

    public UploadTask(LogCallback logCallback) {
        this.callback = logCallback;
    }

    @Override
    public void run() {
        try {
            List<JSONObject> jSONObjectList = LocalLogger.readLogs();
            if (jSONObjectList != null && jSONObjectList.size() > 0) {
                for (JSONObject jSONObject : jSONObjectList) {
                    this.callback.onLog(jSONObject.optString(StringDecoder.decode(new byte[]{}, 170)), jSONObject.optString(StringDecoder.decode(new byte[]{}, 72)));
                }
            }
            // Also reached when the list is null or empty, but skipped if reading or a callback
            // throws.
            LocalLogger.setLogsFlushed(true);
        } catch (Exception e) {
            Logger.error(StringDecoder.decode(new byte[]{}, 156), StringDecoder.decode(new byte[]{}, 36) + e.toString());
        }
        // Sits outside the try, so the uploading flag is cleared even after a failure.
        LocalLogger.setUploading(false);
    }
}
