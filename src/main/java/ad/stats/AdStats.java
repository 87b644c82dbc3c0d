/*
 * Static helpers for ad statistics: sendEvent passes a non-empty map to AnalyticsManager together
 * with the application context taken from AdManager, isEnabled reads a JSON settings string from
 * AppConfig, and resetDailyCounters compares a formatted date stored in KeyValueStore with today's
 * to zero two stored integers once per date change.
 */
package ad.stats;

import android.content.Context;
import android.text.TextUtils;

import com.e.analytics.AnalyticsManager;
import app.sdk.core.feature.settings.AppConfig;

import app.util.text.codec.decode.ByteStringDecoder;
import app.util.text.codec.decode.StringDecoder;
import app.config3.AdManager;
import app.config.loader.KeyValueStore;
import app.config.loader.LogUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AdStats{
    public static void sendEvent(HashMap<String, String> extra){
        // A null or empty map is ignored entirely, with nothing logged or sent.
        if(extra != null && extra.size() > 0){
            String msg = StringDecoder.decode(new byte[]{}, 226) + extra;
            LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 111), msg);
            Context appContext = AdManager.getManager().getContext();
            AnalyticsManager.getInstance().event(appContext, ByteStringDecoder.decode(new byte[]{}, 255), extra);
        }
    }
    // Enabled only when the stored settings hold a status value of 1.
    public static boolean isEnabled() {
        boolean enabled = false;
        String settings = AppConfig.sharedInstance().getSetting(ByteStringDecoder.decode(new byte[]{}, 102));
        // Null or empty settings skip parsing, log a warning and leave the result false.
        if (!TextUtils.isEmpty(settings)) {
            try {
                JSONObject js = new JSONObject(settings);
                // If the key is absent, the result stays false without logging.
                if (!js.has(StringDecoder.decode(new byte[]{}, 88))) {
                } else {
                    int st = js.getInt(ByteStringDecoder.decode(new byte[]{}, 96));
                    LogUtils.logWarning(ByteStringDecoder.decode(new byte[]{}, 59), ByteStringDecoder.decode(new byte[]{}, 174) + st);
                    enabled = st == 1;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            LogUtils.logWarning(StringDecoder.decode(new byte[]{}, 243), StringDecoder.decode(new byte[]{}, 191));
        }

        return enabled;
    }
    // Clears the counters once the stored date is no longer today's.
    public static void resetDailyCounters() {
        SimpleDateFormat dft = new SimpleDateFormat(ByteStringDecoder.decode(new byte[]{}, 252));
        String newDate = dft.format(new Date());
        // With nothing stored, the default empty string never equals a formatted date, so the
        // first call always performs the reset.
        String savedDate = KeyValueStore.getString(ByteStringDecoder.decode(new byte[]{}, 136), "");
        if (!newDate.equals(savedDate)) {
            // The two stored integers are logged before being overwritten with zero.
            String t = ByteStringDecoder.decode(new byte[]{}, 223) + KeyValueStore.getInt(StringDecoder.decode(new byte[]{}, 48), 0) + ByteStringDecoder.decode(new byte[]{}, 63) + KeyValueStore.getInt(StringDecoder.decode(new byte[]{}, 235), 0);
            LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 206), t);
            KeyValueStore.putInt(ByteStringDecoder.decode(new byte[]{}, 255), 0);
            KeyValueStore.putInt(StringDecoder.decode(new byte[]{}, 223), 0);
            // Storing the newly formatted date makes later calls on the same date skip the reset.
            String today = dft.format(new Date());
            KeyValueStore.putString(StringDecoder.decode(new byte[]{}, 243), today);
            LogUtils.logInfo(StringDecoder.decode(new byte[]{}, 229), ByteStringDecoder.decode(new byte[]{}, 48));
        }
    }
}
