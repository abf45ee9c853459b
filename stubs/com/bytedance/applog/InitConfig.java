package com.bytedance.applog;

/** Stand-in for Rangers AppLog's init config: the app id and channel. */
public class InitConfig {
    final String appId, channel;

    public InitConfig(String appId, String channel) {
        this.appId = appId;
        this.channel = channel;
    }
}
