// Stands in for the session sync SDK: with no server here, a sync only counts.
package com.session;

public final class SessionSync {
    public static int syncs;

    private SessionSync() {
    }

    public static void sync() {
        syncs++;
    }
}
