// Stands in for the invite growth-service SDK's list queries: with no invite server here, each call is only logged.
package com.invite;

import android.util.Log;

public final class InviteManager {
    private InviteManager() {
    }

    public static void getInviteDevoteList(int type, int page) {
        Log.i("InviteManager", "devote list " + type + " " + page);
    }

    public static void getInviteDrawList(int pageIndex, int pageSize) {
        Log.i("InviteManager", "draw list " + pageIndex + " " + pageSize);
    }

    public static void getInviteInfo() {
        Log.i("InviteManager", "info");
    }
}
