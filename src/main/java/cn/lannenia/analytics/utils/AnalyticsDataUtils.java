/*
 * Provides two static device checks. isDeviceRooted reports a build tagged with test keys, or an
 * su file in any of a fixed list of directories. getProperty reads an Android system property by
 * reflection and falls back to the given default.
 */
package cn.lannenia.analytics.utils;

import android.os.Build;

import java.io.File;

/**
 * Device checks for the analytics module.
 */
public class AnalyticsDataUtils {
    private static final String[] SU_PATHS = {"/system/bin/", "/system/xbin/", "/sbin/", "/system/sd/xbin/",
            "/system/bin/failsafe/", "/data/local/xbin/", "/data/local/bin/", "/data/local/"};

    /**
     * 是否 root：测试签名的系统，或常见路径下有 su
     */
    public static boolean isDeviceRooted() {
        if (Build.TAGS != null && Build.TAGS.contains("test-keys")) return true;
        for (String path : SU_PATHS) {
            if (new File(path + "su").exists()) return true;
        }
        return false;
    }

    /**
     * 读取系统属性，读不到时返回默认值
     */
    public static String getProperty(String key, String defaultValue) {
        try {
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            return (String) systemProperties.getMethod("get", String.class, String.class).invoke(null, key, defaultValue);
        } catch (Exception e) {
            return defaultValue;
        }
    }
}
