package org.android.agoo.huawei;

import android.app.Application;
import android.util.Log;

/** Stand-in for UMeng push's HuaWei channel, which no registry serves: logs the register. */
public class HuaWeiRegister {
    public static void register(Application application) { Log.i("HuaWeiRegister", "register " + application.getPackageName()); }
}
