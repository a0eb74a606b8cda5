// Stand-in for Umeng's analytics agent (its servers can't be had here): each call logs what it got.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class MobclickAgent {
    /**
     * Only MANUAL exists, unlike Umeng's PageMode, which also offers AUTO.
     */
    public enum PageMode { MANUAL }

    /**
     * Only logs; Umeng's agent also stores the events and sends them to its servers.
     */
    private static void log(String call) {
        Log.i("MobclickAgent", call);
    }

    public static void setPageCollectionMode(PageMode mode) {
        log("setPageCollectionMode " + mode);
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

    public static void onPageStart(String page) {
        log("onPageStart " + page);
    }

    public static void onPageEnd(String page) {
        log("onPageEnd " + page);
    }

    public static void onEvent(Context context, String eventId) {
        log("onEvent " + eventId);
    }

    public static void onEvent(Context context, String eventId, String label) {
        log("onEvent " + eventId + " label=" + label);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> map) {
        log("onEvent " + eventId + " " + map);
    }

    public static void onEventObject(Context context, String eventId, Map<String, Object> map) {
        log("onEventObject " + eventId + " " + map);
    }

    public static void onEventValue(Context context, String eventId, Map<String, String> map, int du) {
        log("onEventValue " + eventId + " " + map + " du=" + du);
    }
}
