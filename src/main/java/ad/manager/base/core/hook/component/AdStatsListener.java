package ad.manager.base.core.hook.component;

/** Show limits and counters kept by an optional stats integration. */
public interface AdStatsListener {
    boolean isEnabled();

    boolean isLimitReached(int position);

    void reset();

    boolean checkSlot(String slotId);

    boolean shouldShowAd(boolean slotChecked, String slotId, String adName);

    void recordVideoEvent(int id, String slotId, String adName);
}
