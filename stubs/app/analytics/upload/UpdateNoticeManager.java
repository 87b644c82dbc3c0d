// Stands in for the anti-addiction notice service: it keeps the checking switch; with no notice server there is no holiday notice.
package app.analytics.upload;

import android.util.Log;

public class UpdateNoticeManager {
    private static final UpdateNoticeManager INSTANCE = new UpdateNoticeManager();
    public boolean checking;

    public static UpdateNoticeManager getInstance() {
        return INSTANCE;
    }

    public void showHolidays() {
        Log.i("UpdateNoticeManager", "no notice server");
    }

    public void setChecking(boolean value) {
        checking = value;
    }
}
