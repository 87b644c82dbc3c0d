// Stands in for the ad SDK's key filter: it filters the keys it is given (none here).
package com.adfilter;

import java.util.HashSet;
import java.util.Set;

public final class AdKeyFilter {
    public static final Set<String> filtered = new HashSet<>();

    private AdKeyFilter() {
    }

    public static boolean isFiltered(String key) {
        return filtered.contains(key);
    }
}
