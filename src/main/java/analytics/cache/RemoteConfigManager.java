/*
 * Fetches the rule JSON with OkHttp on a new thread each time it is asked. The exclude set and the
 * ordered group list are replaced as a whole, and callers test event names against them.
 * countEvent adds up per-group, per-name counts. flush takes a snapshot of those counts, empties
 * them and sends each total to StatManager.reportStatus. Every read and write of the three
 * collections happens under the instance lock; only the reporting in flush runs outside it.
 */
package analytics.cache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

// The stat server's drop rules: events let through while reporting is blocked, and event groups
// that are counted (and reported as totals by ReportScheduler) instead of sent one by one.
public class RemoteConfigManager {
    private static final RemoteConfigManager instance = new RemoteConfigManager();
    // the rule server's address (not in the project)
    public volatile String url;
    final Set<String> excluded = new HashSet<>();
    final List<Set<String>> groups = new ArrayList<>();
    final Map<String, Integer> counts = new HashMap<>();

    public static RemoteConfigManager getInstance() {
        return instance;
    }

    public void requestConfig() {
        // url is read once into a local, so a change while the request thread runs has no effect
        // on it; a null url means no fetch at all.
        final String address = url;
        if (address == null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try (Response response = new OkHttpClient().newCall(new Request.Builder().url(address).build()).execute()) {
                    if (response.isSuccessful()) {
                        // Only a successful response is applied. A failed request or a body that
                        // does not parse is printed, and the previous rules stay, because the
                        // JSONObject is built before apply clears anything.
                        apply(new JSONObject(response.body().string()));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    synchronized void apply(JSONObject rules) {
        // Clearing first makes each rule set replace the last one completely; a missing exclude or
        // groups array leaves that part empty.
        excluded.clear();
        groups.clear();
        JSONArray list = rules.optJSONArray("exclude");
        for (int i = 0; list != null && i < list.length(); i++) {
            excluded.add(list.optString(i));
        }
        JSONArray all = rules.optJSONArray("groups");
        for (int i = 0; all != null && i < all.length(); i++) {
            Set<String> group = new HashSet<>();
            // An entry that is not an array still adds an empty set, so group indexes keep
            // matching their positions in the JSON.
            JSONArray names = all.optJSONArray(i);
            for (int j = 0; names != null && j < names.length(); j++) {
                group.add(names.optString(j));
            }
            groups.add(group);
        }
    }

    public synchronized boolean isExcluded(String eventName) {
        return excluded.contains(eventName);
    }

    public synchronized int classify(String eventName) {
        // Returns the index of the first group that holds the name, so a name in groups 1 and 3
        // gives 1; it returns -1 when no group holds it.
        for (int i = 0; i < groups.size(); i++) {
            if (groups.get(i).contains(eventName)) {
                return i;
            }
        }
        return -1;
    }

    public synchronized void countEvent(int groupId, String eventName, Map<String, Object> params) {
        // The key joins the group index and the name with a newline; for example group 2 and name
        // "click" give "2\nclick".
        String key = groupId + "\n" + eventName;
        Integer n = counts.get(key);
        counts.put(key, n == null ? 1 : n + 1);
    }

    // reports each counted event's total as a status record and starts counting again
    void flush() {
        Map<String, Integer> totals;
        // Copying and clearing under the lock means counts added while reporting land in the next
        // round rather than being lost or sent twice.
        synchronized (this) {
            totals = new HashMap<>(counts);
            counts.clear();
        }
        for (Map.Entry<String, Integer> e : totals.entrySet()) {
            // Split limit 2 keeps any later newline inside the name in key[1]; key[0] parses back
            // to the group index.
            String[] key = e.getKey().split("\n", 2);
            StatManager.getInstance().reportStatus(Integer.parseInt(key[0]), key[1], String.valueOf(e.getValue()));
        }
    }
}
