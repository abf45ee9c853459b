package com.umeng.message.entity;

import org.json.JSONObject;

/** Stand-in for UMeng push's message: its raw JSON. */
public class UMessage {
    private JSONObject mRaw;

    public JSONObject getRaw() { return mRaw; }
}
