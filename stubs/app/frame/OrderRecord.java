// Stands in for the order-sync backend's consumed-order record.
package app.frame;

import app.device.PlaybackSettings;

/**
 * Exposes a PlaybackSettings order's fields under order-record getter names.
 */
public class OrderRecord {
    protected final PlaybackSettings order;

    public OrderRecord(PlaybackSettings order) {
        this.order = order;
    }

    public String getOrderId() {
        return order.getCaption();
    }

    public int getItemId() {
        return order.getMaxLevel();
    }

    public int getAmount() {
        return order.getCount();
    }

    public int getPayType() {
        return order.getOffset();
    }

    public String getExtra() {
        return order.getAuthor();
    }
}
