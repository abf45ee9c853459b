package com.taobao.agoo;

import android.content.Context;
import android.util.Log;

/** Stand-in for Agoo's register (UMeng push's channel): logs the tag. */
public class TaobaoRegister {
    public static void setAccsConfigTag(Context context, String tag) { Log.i("TaobaoRegister", "setAccsConfigTag " + tag); }
}
