package game.sdk.bridge;

/** The last ad the game opened and when, so a repeat within a second is dropped. */
public class AdRecord {
    private String adId;
    private long time;

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
