// Stands in for the store channel's order-sync backend: paid orders stay unshipped until the game consumes them; no server.
package app.device;

import app.callback2.MessageHandler;
import app.frame.Frame;
import app.frame.Message2;
import app.frame.OrderRecord;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Keeps paid orders in memory by order id, in insertion order, until consumeOrder removes them;
 * startSync copies them under the lock and replays them to SdkCore's order handler outside it.
 */
public class SyncManager {
    private static final SyncManager INSTANCE = new SyncManager();
    private final LinkedHashMap<String, PlaybackSettings> unshipped = new LinkedHashMap<>();

    public static SyncManager getInstance() {
        return INSTANCE;
    }

    public synchronized void addUnshipped(PlaybackSettings order) {
        unshipped.put(order.getCaption(), order);
    }

    public boolean isVersionSupported() {
        return true;
    }

    public synchronized PlaybackSettings findOrder(String orderId) {
        return unshipped.get(orderId);
    }

    public synchronized List<Message2> fetchItemList() {
        List<Message2> list = new ArrayList<>();
        for (PlaybackSettings order : unshipped.values()) {
            list.add(new Message2(order));
        }
        return list;
    }

    public synchronized OrderRecord consumeOrder(String orderId) {
        PlaybackSettings order = unshipped.remove(orderId);
        return order == null ? null : new OrderRecord(order);
    }

    public void retryFetchItem(String orderId, MessageHandler handler) {
        PlaybackSettings order = findOrder(orderId);
        if (order != null) {
            handler.onMessage(new Frame(0, "ok"), new Message2(order));
        }
    }

    // hands every unshipped order to the SDK core's order handler again
    public void startSync() {
        List<PlaybackSettings> orders;
        synchronized (this) {
            orders = new ArrayList<>(unshipped.values());
        }
        for (PlaybackSettings order : orders) {
            SdkCore.sharedInstance().saveOrder(order);
        }
    }
}
