package ad.manager;

/** What goes with a show report to the game. */
public class ReportPayload {
    private final String deviceId;

    public ReportPayload(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceId() {
        return deviceId;
    }
}
