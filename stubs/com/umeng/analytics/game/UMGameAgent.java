// Stand-in for the Umeng game analytics SDK: records each call in MobclickAgent.calls.
package com.umeng.analytics.game;

import com.umeng.analytics.MobclickAgent;

/**
 * Each call only builds a text line of its arguments for MobclickAgent.record, whereas Umeng's SDK
 * reports these game events to its service.
 */
public class UMGameAgent {
    public static void setPlayerLevel(int level) {
        MobclickAgent.record("setPlayerLevel " + level);
    }

    public static void startLevel(String level) {
        MobclickAgent.record("startLevel " + level);
    }

    public static void finishLevel(String level) {
        MobclickAgent.record("finishLevel " + level);
    }

    public static void failLevel(String level) {
        MobclickAgent.record("failLevel " + level);
    }

    public static void buy(String item, int count, double price) {
        MobclickAgent.record("buy " + item + " " + count + " " + price);
    }

    public static void use(String item, int count, double price) {
        MobclickAgent.record("use " + item + " " + count + " " + price);
    }

    public static void bonus(String item, int count, double price, int trigger) {
        MobclickAgent.record("bonus " + item + " " + count + " " + price + " " + trigger);
    }

    public static void bonus(double coin, int trigger) {
        MobclickAgent.record("bonus " + coin + " " + trigger);
    }

    public static void pay(double cash, double coin, int source) {
        MobclickAgent.record("pay " + cash + " " + coin + " " + source);
    }

    public static void pay(double cash, String item, int count, double price, int source) {
        MobclickAgent.record("pay " + cash + " " + item + " " + count + " " + price + " " + source);
    }
}
