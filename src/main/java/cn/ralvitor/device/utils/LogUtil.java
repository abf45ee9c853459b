package cn.ralvitor.device.utils;

import android.util.Log;

/**
 * Log helper of the device module: debug lines print only in debug mode.
 */
public class LogUtil {
    private static final String TAG = "WlDevice";
    /**
     * Off by default. Error lines print regardless.
     */
    private static boolean sIsDebug = false;

    public static void setIsDebug(boolean isDebug) {
        sIsDebug = isDebug;
    }

    public static void d(String msg) {
        if (sIsDebug) Log.d(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
