/*
 * Stores and reads one string, the device fingerprint id, in a private SharedPreferences file.
 */
package cn.ralvitor.device.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the device fingerprint id in SharedPreferences.
 */
public class DeviceCacheHelper {
    private static final String PREFS_NAME = "wl_device";
    private static final String KEY_FINGERPRINT_ID = "device_fingerprint_id";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static String getDeviceFingerprintIdFromCache(Context context) {
        // An empty string means no id has been cached yet.
        return getPreferences(context).getString(KEY_FINGERPRINT_ID, "");
    }

    public static void saveDeviceFingerprintIdToCache(Context context, String deviceId) {
        // apply writes to disk in the background, but the getter sees the new value at once.
        getPreferences(context).edit().putString(KEY_FINGERPRINT_ID, deviceId).apply();
    }
}
