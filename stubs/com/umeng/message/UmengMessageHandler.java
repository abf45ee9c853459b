/*
 * Only logs; shows no notification, unlike UMeng's handler.
 */
package com.umeng.message;

import android.content.Context;
import android.util.Log;

import com.umeng.message.entity.UMessage;

/** Stand-in for UMeng push's message handler: logs each message. */
public class UmengMessageHandler {
    public void dealWithNotificationMessage(Context context, UMessage msg) { Log.i("UmengMessageHandler", "notification " + msg.getRaw()); }

    public void dealWithCustomMessage(Context context, UMessage msg) { Log.i("UmengMessageHandler", "custom " + msg.getRaw()); }
}
