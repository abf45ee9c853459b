package org.android.agoo.xiaomi;

import android.content.Context;
import android.util.Log;

/** Stand-in for UMeng push's Xiaomi channel, which no registry serves: logs the register. */
public class MiPushRegistar {
    public static void register(Context context, String appId, String appKey) { Log.i("MiPushRegistar", "register " + appId + " " + appKey); }
}
