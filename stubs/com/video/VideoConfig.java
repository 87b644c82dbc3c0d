// Stands in for the video SDK's config: it keeps the switch; with no config server there is no open limit (0).
package com.video;

public final class VideoConfig {
    public static boolean enabled;
    public static int limitOpenNum;

    private VideoConfig() {
    }

    public static int getVideoLimitOpenNum() {
        return limitOpenNum;
    }

    public static void setEnabled(boolean value) {
        enabled = value;
    }
}
