/*
 * Only logs; opens nothing, unlike UMeng's click handler.
 */
package com.umeng.message;

import android.content.Context;
import android.util.Log;

import com.umeng.message.entity.UMessage;

/** Stand-in for UMeng push's notification click handler: logs each click. */
public class UmengNotificationClickHandler {
    private static final String TAG = "UmengNotificationClick";

    public void openActivity(Context context, UMessage msg) { Log.i(TAG, "openActivity " + msg.getRaw()); }

    public void launchApp(Context context, UMessage msg) { Log.i(TAG, "launchApp " + msg.getRaw()); }

    public void dismissNotification(Context context, UMessage msg) { Log.i(TAG, "dismissNotification " + msg.getRaw()); }
}
