/*
 * register always succeeds with a random token, and setAlias always reports success at once;
 * UMeng's agent asks its server and can report failure.
 */
package com.umeng.message;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.UUID;

/**
 * Stand-in for UMeng's push agent (the served 6.0.1 lacks setNotificationOnForeground): logs what it
 * is given; register answers with a fresh token on the main looper, setAlias calls back.
 */
public class PushAgent {
    private static final String TAG = "PushAgent";
    private static PushAgent sInstance;

    public static synchronized PushAgent getInstance(Context context) {
        if (sInstance == null) sInstance = new PushAgent();
        return sInstance;
    }

    public void onAppStart() { Log.i(TAG, "onAppStart"); }

    public void setNotificationOnForeground(boolean show) { Log.i(TAG, "setNotificationOnForeground " + show); }

    public void setDisplayNotificationNumber(int number) { Log.i(TAG, "setDisplayNotificationNumber " + number); }

    public void setMessageHandler(UmengMessageHandler handler) { Log.i(TAG, "setMessageHandler " + handler); }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) { Log.i(TAG, "setNotificationClickHandler " + handler); }

    public void register(IUmengRegisterCallback callback) {
        Log.i(TAG, "register");
        String token = UUID.randomUUID().toString();
        new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess(token));
    }

    public void setAlias(String alias, String type, UTrack.ICallBack callback) {
        Log.i(TAG, "setAlias " + alias + " " + type);
        callback.onMessage(true, type + "=" + alias);
    }
}
