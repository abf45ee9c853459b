package com.bytedance.applog;

import android.content.Context;
import android.util.Log;

/** Stand-in for Rangers AppLog, an analytics service that can't be reached here: logs what it is given. */
public class AppLog {
    private static final String TAG = "AppLog";

    public static void init(Context context, InitConfig config) { Log.i(TAG, "init " + config.appId + " " + config.channel); }

    public static void onResume(Context context) { Log.i(TAG, "onResume " + context); }

    public static void onPause(Context context) { Log.i(TAG, "onPause " + context); }
}
