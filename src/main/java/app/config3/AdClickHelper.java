package app.config3;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.util.HashMap;

/**
 * Hands a deeplink that brings the running game back to the front to the SDK hub, which passes its
 * values on when the game screen resumes.
 */
public class AdClickHelper {
    public static void handleDeeplink(Activity activity, Intent intent) {
        HashMap<String, String> extras = new HashMap<>();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                extras.put(key, String.valueOf(bundle.get(key)));
            }
        }
        Uri data = intent.getData();
        if (data != null && data.isHierarchical()) {
            for (String key : data.getQueryParameterNames()) {
                extras.put(key, data.getQueryParameter(key));
            }
        }
        AdManager.getManager().setExtras(extras);
    }
}
