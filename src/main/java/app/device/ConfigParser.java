/*
 * Parses a fee table once in the constructor and keeps the raw text alongside it. Text that is not
 * a JSON array leaves the table empty, so getItemCount is 0 and findItemById returns null.
 */
package app.device;

import org.json.JSONArray;
import org.json.JSONObject;

/** A pay plugin's fee table: a JSON array of items {"id", "type", "price", "name", "desc"}. */
public class ConfigParser {
    /**
     * One fee item. Its getters use opt calls, so a missing number gives 0 and a missing text
     * gives an empty string.
     */
    public static class ConfigItem {
        private final JSONObject json;

        public ConfigItem(JSONObject json) {
            this.json = json;
        }

        public int getType() {
            return json.optInt("type");
        }

        public int getPrice() {
            return json.optInt("price");
        }

        public String getName() {
            return json.optString("name");
        }

        public String getDescription() {
            return json.optString("desc");
        }

        public String getContent() {
            return json.toString();
        }
    }

    private final String content;
    private JSONArray items = new JSONArray();

    public ConfigParser(String content) {
        this.content = content;
        try {
            items = new JSONArray(content);
        } catch (Exception e) {
            // not a fee table: no items
        }
    }

    public String getContent() {
        return content;
    }

    public int getItemCount() {
        return items.length();
    }

    /**
     * A linear scan that returns the first object whose id matches. Entries that are not objects
     * are skipped, and an item without an id counts as id 0.
     */
    public ConfigItem findItemById(int id) {
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.optJSONObject(i);
            if (item != null && item.optInt("id") == id) {
                return new ConfigItem(item);
            }
        }
        return null;
    }
}
