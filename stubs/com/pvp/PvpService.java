// Stands in for the pvp growth-service SDK: with no pvp server here, each call is only logged.
package com.pvp;

import android.util.Log;

/**
 * Every method only logs its own name under the PvpService tag and ignores all its arguments.
 */
public final class PvpService {
    private PvpService() {
    }

    public static void reportAd(int adType) {
        Log.i("PvpService", "reportAd");
    }

    public static void bindWx(String openId, String unionId, String userInfo) {
        Log.i("PvpService", "bindWx");
    }

    public static void startGame(String gameInfo) {
        Log.i("PvpService", "startGame");
    }

    public static void login(String userId, String token, String extInfo) {
        Log.i("PvpService", "login");
    }

    public static void receiveAward(String awardInfo) {
        Log.i("PvpService", "receiveAward");
    }

    public static void reportTicket(int ticketType, int count) {
        Log.i("PvpService", "reportTicket");
    }

    public static void withDraw(String withdrawInfo) {
        Log.i("PvpService", "withDraw");
    }

    public static void withDrawList(int page, int pageSize) {
        Log.i("PvpService", "withDrawList");
    }
}
