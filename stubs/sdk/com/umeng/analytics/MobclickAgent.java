package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Umeng analytics SDK (not served by any registry): it records the page and event
 * calls the app makes, in memory, and sends nothing.
 */
public class MobclickAgent {

    private static final List<String> RECORDED = new ArrayList<>();

    private static synchronized void record(String entry) {
        RECORDED.add(entry);
    }

    /** What the app reported so far, oldest first: "resume Cls", "event id label", ... */
    public static synchronized List<String> recorded() {
        return new ArrayList<>(RECORDED);
    }

    public static void onResume(Context context) {
        record("resume " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        record("pause " + context.getClass().getSimpleName());
    }

    public static void onEvent(Context context, String eventId) {
        record("event " + eventId);
    }

    public static void onEvent(Context context, String eventId, String label) {
        record("event " + eventId + " " + label);
    }

    public static void onEventBegin(Context context, String eventId, String label) {
        record("begin " + eventId + " " + label);
    }

    public static void onEventEnd(Context context, String eventId, String label) {
        record("end " + eventId + " " + label);
    }
}
