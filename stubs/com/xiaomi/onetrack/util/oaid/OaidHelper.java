// Stand-in for the lookup of the advertising id (OAID) from a device maker's id service; there is none here.
package com.xiaomi.onetrack.util.oaid;

import android.content.Context;

public class OaidHelper {
    private static final OaidHelper INSTANCE = new OaidHelper();

    public static OaidHelper getInstance() {
        return INSTANCE;
    }

    // No maker's id service answers, so there is no OAID.
    public String getOaid(Context context) {
        return "";
    }
}
