/*
 * Each method only logs its arguments; no page, event or session data is kept or uploaded, unlike
 * UMeng's agent, which reports them.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/** Stand-in for UMeng's analytics agent, whose served build doesn't run here: logs what it is given. */
public class MobclickAgent {
    private static final String TAG = "MobclickAgent";

    public enum PageMode { AUTO, MANUAL }

    public static void setPageCollectionMode(PageMode mode) { Log.i(TAG, "setPageCollectionMode " + mode); }

    public static void onResume(Context context) { Log.i(TAG, "onResume " + context); }

    public static void onPause(Context context) { Log.i(TAG, "onPause " + context); }

    public static void onKillProcess(Context context) { Log.i(TAG, "onKillProcess " + context); }

    public static void onPageStart(String page) { Log.i(TAG, "onPageStart " + page); }

    public static void onPageEnd(String page) { Log.i(TAG, "onPageEnd " + page); }

    public static void onEvent(Context context, String eventId) { Log.i(TAG, "onEvent " + eventId); }

    public static void onEvent(Context context, String eventId, String label) { Log.i(TAG, "onEvent " + eventId + " " + label); }

    public static void onEvent(Context context, String eventId, Map<String, String> params) { Log.i(TAG, "onEvent " + eventId + " " + params); }

    public static void onEventObject(Context context, String eventId, Map<String, Object> params) { Log.i(TAG, "onEventObject " + eventId + " " + params); }

    public static void onEventValue(Context context, String eventId, Map<String, String> params, int duration) {
        Log.i(TAG, "onEventValue " + eventId + " " + params + " " + duration);
    }
}
