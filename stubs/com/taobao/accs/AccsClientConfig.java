package com.taobao.accs;

/** Stand-in for ACCS's client config (UMeng push's channel): holds the key, secret and tag. */
public class AccsClientConfig {
    String appKey, appSecret, tag;

    public static class Builder {
        private final AccsClientConfig mConfig = new AccsClientConfig();

        public void setAppKey(String appKey) { mConfig.appKey = appKey; }

        public void setAppSecret(String appSecret) { mConfig.appSecret = appSecret; }

        public void setTag(String tag) { mConfig.tag = tag; }

        public AccsClientConfig build() { return mConfig; }
    }
}
