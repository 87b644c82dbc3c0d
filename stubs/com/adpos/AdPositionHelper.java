// Stands in for the ad SDK's position helper, answering from the ad dispatcher's requests.
package com.adpos;

import ad.manager.AdManager2;
import ad.manager.AdRequest;
import ad.manager.sdk.core.AdManager;

/**
 * Answers by a linear search of AdManager's requests by name; an unknown name reads as not shown.
 */
public final class AdPositionHelper {
    private AdPositionHelper() {
    }

    static AdRequest find(String name) {
        for (AdRequest request : AdManager.getInstance().adInfoMap.values()) {
            if (name.equals(request.getAdName())) {
                return request;
            }
        }
        return null;
    }

    public static void openAutoPos(String name) {
        AdManager2.getManager().requestAdByKey(name);
    }

    public static void closeAutoPosition(String name) {
        AdManager.getInstance().closeAd(name);
    }

    public static boolean isShowing(String name) {
        AdRequest request = find(name);
        return request != null && request.getState() == AdRequest.STATE_SHOWN;
    }

    public static String getAdType(String name) {
        AdRequest request = find(name);
        return request == null ? "" : request.getType();
    }
}
