// Stand-in for the com.xiaomi.analytics SDK's ad action: an action with monitor URLs.
package com.xiaomi.analytics;

import java.util.ArrayList;
import java.util.List;

public class AdAction extends Action {
    public final String slotId;
    public final List<String> monitorUrls = new ArrayList<>();

    public AdAction(String slotId, String event) {
        super(event);
        this.slotId = slotId;
    }

    public AdAction addAdMonitor(List<String> urls) {
        monitorUrls.addAll(urls);
        return this;
    }
}
