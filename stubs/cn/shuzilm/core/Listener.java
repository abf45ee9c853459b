package cn.shuzilm.core;

/** Stand-in for the fingerprint service's answer callback. */
public interface Listener {
    void handler(String id);
}
