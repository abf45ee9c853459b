package com.taobao.accs;

import android.content.Context;
import android.util.Log;

/** Stand-in for the ACCS client (UMeng push's channel): logs the config it is given. */
public class ACCSClient {
    public static void init(Context context, AccsClientConfig config) { Log.i("ACCSClient", "init " + config.appKey + " tag " + config.tag); }
}
