package app.ads.sdk.analytics;

import android.content.Context;

import com.umeng.commonsdk.UMConfigure;

import java.util.HashMap;

// Sets the Umeng SDK up and copies event parameters into the form it takes.
public class StatsReporter {
    public static void initialize(Context context) {
        // app key and channel were given to UMConfigure.preInit when the app started
        UMConfigure.init(context, null, null, UMConfigure.DEVICE_TYPE_PHONE, null);
    }

    public static HashMap copyParams(HashMap<String, String> params) {
        HashMap<String, Object> copy = new HashMap<>();
        if (params != null) {
            copy.putAll(params);
        }
        return copy;
    }
}
