// Stands in for the order-sync backend's unshipped-order entry.
package app.frame;

import app.device.PlaybackSettings;

/**
 * Adds the order's label and error code to an order record.
 */
public class Message2 extends OrderRecord {
    public Message2(PlaybackSettings order) {
        super(order);
    }

    public String getItemName() {
        return order.getLabel();
    }

    public int getStatus() {
        return order.getErrorCode();
    }

    @Override
    public String toString() {
        return getOrderId() + " " + getItemId() + " " + getAmount();
    }
}
