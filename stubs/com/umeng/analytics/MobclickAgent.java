// Stand-in for the Umeng analytics SDK: records each call it is given (in order) instead of reporting it.
package com.umeng.analytics;

import android.app.Activity;
import android.content.Context;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Each method appends one line, its name and arguments, to the shared calls list.
 */
public class MobclickAgent {
    public static final List<String> calls = new CopyOnWriteArrayList<>();

    public static void record(String call) {
        calls.add(call);
    }

    public static void onResume(Activity activity) {
        record("onResume " + activity.getClass().getSimpleName());
    }

    public static void onPause(Activity activity) {
        record("onPause " + activity.getClass().getSimpleName());
    }

    /**
     * Umeng's onKillProcess saves pending statistics before exit; here it only records.
     */
    public static void onKillProcess(Context context) {
        record("onKillProcess");
    }

    public static void onPageStart(String page) {
        record("onPageStart " + page);
    }

    public static void onPageEnd(String page) {
        record("onPageEnd " + page);
    }

    public static void onEventObject(Context context, String event, Map<String, Object> data) {
        record("onEventObject " + event + " " + data);
    }

    public static void onEventValue(Context context, String event, Map<String, String> data, int value) {
        record("onEventValue " + event + " " + data + " " + value);
    }

    public static void onProfileSignIn(String id) {
        record("onProfileSignIn " + id);
    }

    public static void onProfileSignIn(String provider, String id) {
        record("onProfileSignIn " + provider + " " + id);
    }

    public static void onProfileSignOff() {
        record("onProfileSignOff");
    }

    public static void setFirstLaunchEvent(Context context, List<String> events) {
        record("setFirstLaunchEvent " + events);
    }
}
