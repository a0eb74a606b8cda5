// Stand-in for Umeng's game analytics agent (not served): each call logs what it got.
package com.umeng.analytics.game;

import android.content.Context;
import android.util.Log;

public class UMGameAgent {
    /**
     * Every call only logs under the tag UMGameAgent, while Umeng's agent records the game events
     * and reports them to its servers.
     */
    private static void log(String call) {
        Log.i("UMGameAgent", call);
    }

    public static void init(Context context) {
        log("init");
    }

    public static void onResume(Context context) {
        log("onResume " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        log("onPause " + context.getClass().getSimpleName());
    }

    public static void onKillProcess(Context context) {
        log("onKillProcess " + context.getClass().getSimpleName());
    }

    public static void startLevel(String level) {
        log("startLevel " + level);
    }

    public static void finishLevel(String level) {
        log("finishLevel " + level);
    }

    public static void failLevel(String level) {
        log("failLevel " + level);
    }

    public static void buy(String item, int number, double price) {
        log("buy " + item + " " + number + " " + price);
    }

    public static void pay(double money, double coin, int source) {
        log("pay " + money + " " + coin + " " + source);
    }

    public static void pay(double money, String item, int number, double price, int source) {
        log("pay " + money + " " + item + " " + number + " " + price + " " + source);
    }

    public static void exchange(double currencyAmount, String orderId, double virtualAmount, int channel, String iapId) {
        log("exchange " + currencyAmount + " " + orderId + " " + virtualAmount + " " + channel + " " + iapId);
    }

    public static void use(String item, int number, double price) {
        log("use " + item + " " + number + " " + price);
    }

    public static void bonus(double coin, int trigger) {
        log("bonus " + coin + " " + trigger);
    }

    public static void bonus(String item, int number, double price, int trigger) {
        log("bonus " + item + " " + number + " " + price + " " + trigger);
    }

    public static void onProfileSignIn(String userId) {
        log("onProfileSignIn " + userId);
    }

    public static void onProfileSignIn(String provider, String userId) {
        log("onProfileSignIn " + provider + " " + userId);
    }

    public static void setPlayerLevel(int level) {
        log("setPlayerLevel " + level);
    }
}
