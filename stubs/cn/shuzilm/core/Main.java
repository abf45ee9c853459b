package cn.shuzilm.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.UUID;

/** Stand-in for the device fingerprint service, which can't be reached here: answers with a fresh id on the main looper. */
public class Main {
    private static final String TAG = "shuzilm";

    public static void init(Context context, String key) { Log.i(TAG, "init " + key); }

    public static void getQueryID(Context context, String channel, String message, int type, Listener listener) {
        Log.i(TAG, "getQueryID " + channel + " " + type);
        String id = UUID.randomUUID().toString();
        new Handler(Looper.getMainLooper()).post(() -> listener.handler(id));
    }
}
