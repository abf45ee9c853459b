package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

/** Stand-in for UMeng's common SDK, whose served bytecode fails verification here: logs what it is given. */
public class UMConfigure {
    private static final String TAG = "UMConfigure";
    public static final int DEVICE_TYPE_PHONE = 1;

    public static void preInit(Context context, String appKey, String channel) { Log.i(TAG, "preInit " + appKey + " " + channel); }

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        Log.i(TAG, "init " + appKey + " " + channel + " " + deviceType);
    }

    public static void setLogEnabled(boolean enabled) { Log.i(TAG, "setLogEnabled " + enabled); }

    public static void setProcessEvent(boolean enabled) { Log.i(TAG, "setProcessEvent " + enabled); }
}
