package app.service.config;

import java.util.HashMap;
import java.util.Map;

/**
 * The launch-control rules of the remote config: per ad type a weight, limit and priority,
 * the close ranges, the built-in settings and the daily (level) and total (mode) show limits.
 */
public class RemoteConfig {
    public static class Rule {
        public int weight;
        public int limit;
        public int priority = -1;
    }

    public static class Range {
        public int interval;
        public int repeat;
    }

    public static class Setting {
        public int weight;
        public int limit;
        public int priority;
    }

    public static class Settings {
        public final Map<String, Setting> settingsByKey = new HashMap<>();
    }

    public final Map<String, Rule> rulesByKey = new HashMap<>();
    public Range primaryRange;
    public Range secondaryRange;
    public Settings settings;
    public int level;
    public int mode;

    public Range getPrimaryRange() {
        return primaryRange;
    }

    public Range getSecondaryRange() {
        return secondaryRange;
    }

    public Settings getSettings() {
        return settings;
    }

    public int getLevel() {
        return level;
    }

    public int getMode() {
        return mode;
    }
}
