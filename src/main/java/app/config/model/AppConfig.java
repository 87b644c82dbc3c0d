/*
 * Builds an in-memory configuration from a JSON object. The constructor reads scalar settings, two
 * optional Range blocks, an optional group array and an item array, and each nested part is parsed
 * by its own inner class from its JSON object. Items are kept both in arrival order in a list and
 * in a map keyed by name, and groups likewise by title. Integer keys that are missing or not
 * numbers fall back to 0 or -1 depending on the field. A parse failure is printed and ends
 * parsing, leaving whatever was filled so far.
 */
package app.config.model;

import app.common.strings.codec.impl.PrimaryStringDecoder;
import app.common.strings.codec.impl.SecondaryStringDecoder;
import app.config.loader.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppConfig {

    public String tag = AppConfig.class.getSimpleName();
    public int version;
    public int delay;
    public List<Item> items;
    public GroupList groups;
    public HashMap<String, Item> itemsByName;
    public Range first, fallback;

    /**
     * Parses each array element as a GroupEntry. If an element is not an object, getJSONObject
     * throws, the catch prints the error, and the list keeps only the groups before it.
     */
    public class GroupList {
        public List<GroupEntry> list;
        public HashMap<String, GroupEntry> byTitle;
        public GroupList(JSONArray groups) {
            list = new ArrayList<>();
            byTitle = new HashMap<>();
            try {
                for (int index = 0; index < groups.length(); index++) {
                    JSONObject obj = groups.getJSONObject(index);
                    GroupEntry group = new GroupEntry(obj);
                    list.add(group);
                    byTitle.put(group.title, group);
                } 
            } catch (Exception e) { 
                e.printStackTrace(); 
            }
        }
    }

    /**
     * Reads a title, then parses the same JSON object again as an Item, so the item's fields come
     * from the group's own keys.
     */
    public class GroupEntry {
        public String title;
        public Item item;
        public GroupEntry(JSONObject group) {
            title = group.optString(SecondaryStringDecoder.decode(new byte[]{}, 160));
            item = new Item(group);
        }

    }

    /**
     * start, count and index default to 0 when absent, while end, step, min and max default to -1.
     * A -1 in those four fields can therefore mean the key was missing.
     */
    public class Range {
        public int start, end, step, min, max, count, index;
        public Range(JSONObject obj) {
            start = obj.optInt(SecondaryStringDecoder.decode(new byte[]{}, 16));
            end = obj.optInt(SecondaryStringDecoder.decode(new byte[]{}, 54), -1);
            step = obj.optInt(SecondaryStringDecoder.decode(new byte[]{}, 115), -1);
            min = obj.optInt(SecondaryStringDecoder.decode(new byte[]{}, 166), -1);
            max = obj.optInt(SecondaryStringDecoder.decode(new byte[]{}, 200), -1);
            count = obj.optInt(PrimaryStringDecoder.decode(new byte[]{}, 97));
            index = obj.optInt(SecondaryStringDecoder.decode(new byte[]{}, 192));
        }
    }
    public class Item {
        public String name;
        public int kind;
        public int minCount;
        public int maxCount;
        public int score;
        public int weight;
        public int priority;
        public int limit;
        public int offset;
        public int height;
        public int width;
        public int ratio;
        public int rank;
        /**
         * kind, ratio and rank default to 0 when missing, and every other integer field defaults
         * to -1.
         */
        public Item(JSONObject item) {
            name = item.optString(SecondaryStringDecoder.decode(new byte[]{}, 19));
            kind = item.optInt(PrimaryStringDecoder.decode(new byte[]{}, 222));
            maxCount = item.optInt(SecondaryStringDecoder.decode(new byte[]{}, 173), -1);
            minCount = item.optInt(SecondaryStringDecoder.decode(new byte[]{}, 141), -1);
            weight = item.optInt(PrimaryStringDecoder.decode(new byte[]{}, 104), -1);
            score = item.optInt(SecondaryStringDecoder.decode(new byte[]{}, 211), -1);
            priority = item.optInt(PrimaryStringDecoder.decode(new byte[]{}, 48), -1);
            limit = item.optInt(SecondaryStringDecoder.decode(new byte[]{}, 75), -1);
            offset = item.optInt(PrimaryStringDecoder.decode(new byte[]{}, 59), -1);
            width = item.optInt(PrimaryStringDecoder.decode(new byte[]{}, 112), -1);
            height = item.optInt(PrimaryStringDecoder.decode(new byte[]{}, 140), -1);
            ratio = item.optInt(PrimaryStringDecoder.decode(new byte[]{}, 55));
            rank = item.optInt(PrimaryStringDecoder.decode(new byte[]{}, 246));
        }
    }

    /**
     * On null input, every field except tag keeps its Java default: null references and zero ints.
     * In that case items and itemsByName are null rather than empty.
     */
    public AppConfig(JSONObject appConfig) {
        if (appConfig == null) { 
            LogUtils.logWarning(tag, SecondaryStringDecoder.decode(new byte[]{}, 233));
            return;
        }
        try {
            // JSON keys are stored encoded and decoded at runtime
            byte[] bs = new byte[]{74, 48, 115, 105, 81, 83, 112, 49, 71, 72, 107, 66, 10};
            version = appConfig.optInt(PrimaryStringDecoder.decode(bs, 68)); 
            delay = appConfig.optInt(PrimaryStringDecoder.decode(new byte[]{}, 184)); 
            // read but not kept
            appConfig.optInt(SecondaryStringDecoder.decode(new byte[]{}, 65));
            appConfig.optInt(SecondaryStringDecoder.decode(new byte[]{}, 194));
            // Each optional block is built only when the lookup returns a non-null object or
            // array. Otherwise first, fallback or groups stays null, and the getters below return
            // that null unchanged.
            if (appConfig.optJSONObject(PrimaryStringDecoder.decode(new byte[]{}, 172)) != null) {
                first = new Range(appConfig.optJSONObject(SecondaryStringDecoder.decode(new byte[]{}, 61)));
            }
            if (appConfig.optJSONObject(PrimaryStringDecoder.decode(new byte[]{}, 82)) != null) {
                fallback = new Range(appConfig.optJSONObject(SecondaryStringDecoder.decode(new byte[]{}, 218)));
            }
            if (appConfig.optJSONArray(SecondaryStringDecoder.decode(new byte[]{}, 28)) != null) {
                groups = new GroupList(appConfig.optJSONArray(PrimaryStringDecoder.decode(new byte[]{}, 32)));
            }
            JSONArray list = appConfig.optJSONArray(PrimaryStringDecoder.decode(new byte[]{}, 160));
            // Both collections are created before the empty check, so a config with a missing or
            // empty item array ends with empty collections rather than null.
            items = new ArrayList<>();
            itemsByName = new HashMap<>();
            if (list == null || list.length() <= 0) { return; }

            // If two items share a name, the list holds both but the map holds only the second,
            // because put replaces the earlier entry.
            for (int index = 0; index < list.length(); index++) {
                JSONObject obj = list.getJSONObject(index); 
                Item item = new Item(obj);
                itemsByName.put(item.name, item);
                items.add(item);
            }
        } catch (Exception e) { e.printStackTrace(); }
    }
    /**
     * These getters return the field references themselves, so changes made through a returned
     * GroupList or Range are visible in this config.
     */
    public Range getFirst() { return this.first; }
    public Range getFallback() { return this.fallback; }
    public int getVersion() { return this.version; }
    public int getDelay() { return this.delay; }
    public GroupList getGroups() { return this.groups; }
}
