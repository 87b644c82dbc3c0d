// Stand-in for the OneTrack analytics SDK's public entry class: only the nested types the project uses.
package com.xiaomi.onetrack;

public class OneTrack {
    public interface IEventHook {
        boolean isRecommendEvent(String eventName);
    }

    public enum Mode {
        APP("app");

        private final String type;

        Mode(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }
    }
}
