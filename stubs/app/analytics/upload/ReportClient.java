// Stands in for the real-name certification service: with no certification server here, every query is refused.
package app.analytics.upload;

public class ReportClient {
    public interface ResultCallback {
        void onResult(String result, int errorCode);
    }

    private static final ReportClient INSTANCE = new ReportClient();

    public static ReportClient getInstance() {
        return INSTANCE;
    }

    public void queryAndNotify(String userName, String identityNo, ResultCallback callback) {
        callback.onResult("", -1);
    }
}
