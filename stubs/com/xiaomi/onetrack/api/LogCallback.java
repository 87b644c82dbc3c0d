// Stand-in for the OneTrack analytics SDK's public LogCallback: receives the local debug log.
package com.xiaomi.onetrack.api;

public interface LogCallback {
    void onLog(String tag, String log);
}
