// Stands in for the ad SDK's position config, answering from the ad dispatcher's requests (none known: empty).
package com.adposition;

import ad.manager.AdRequest;
import ad.manager.sdk.core.AdManager;

public final class AdPositionConfig {
    private AdPositionConfig() {
    }

    static AdRequest find(String name) {
        for (AdRequest request : AdManager.getInstance().adInfoMap.values()) {
            if (name.equals(request.getAdName())) {
                return request;
            }
        }
        return null;
    }

    public static String getAdPositionParam(String name, String param) {
        AdRequest request = find(name);
        String value = request == null ? null : request.getProperty(param);
        return value == null ? "" : value;
    }

    /** The placement of the named ad; the size and position arguments do not change it here. */
    public static String getPositionId(String name, int gravity, int width, int height, int top, int extra) {
        AdRequest request = find(name);
        return request == null ? "" : request.getPlacementId();
    }
}
