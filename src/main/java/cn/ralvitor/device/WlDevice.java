package cn.ralvitor.device;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import cn.ralvitor.device.callback.OnDeviceIdAchieveListener;
import cn.ralvitor.device.utils.DeviceCacheHelper;
import cn.ralvitor.device.utils.LogUtil;
import cn.shuzilm.core.Listener;
import cn.shuzilm.core.Main;

/**
 * @description: Device utils class
 */
public class WlDevice {
    /**
     * Set before the channel check, so getDeviceFingerprintId can read the cache even when
     * initDevice later throws on an empty channel.
     */
    public static Context sContext;
    /**
     * Empty until a cached or received id arrives; getDeviceFingerprintId treats empty as not yet
     * known.
     */
    public static String sDeviceFingerprintId = "";

    /**
     * Init device environment, should be called when application launched, Without this you can't get the DeviceId!!
     *
     * @param application
     */
    public static void initDevice(Application application, String deviceChannel) {
        initDevice(application, deviceChannel, null);
    }

    /**
     * Init device environment, should be called when application launched, Without this you can't get the DeviceId!!
     *
     * @param application
     */
    public static void initDevice(Application application, String deviceChannel, OnDeviceIdAchieveListener l) {
        // Null application and empty channel are rejected with an unchecked exception. These
        // throws sit outside the try below, so they reach the caller.
        if (application == null) throw new RuntimeException("the application is null, valid application is required!");
        sContext = application.getApplicationContext();
        if (TextUtils.isEmpty(deviceChannel)) throw new RuntimeException("the channel is null, valid channel is required!");
        try {
            // read in local cache
            String deviceId = DeviceCacheHelper.getDeviceFingerprintIdFromCache(application.getApplicationContext());
            // A cached id short-circuits the network query, so the listener fires synchronously,
            // before initDevice returns, and Main.init is never called.
            if (!TextUtils.isEmpty(deviceId)) {
                if (l != null) l.onDeviceIdAchieved(deviceId);
                sDeviceFingerprintId = deviceId;
                return;
            }

            String key = "YOUR_SHUZILM_PUBLIC_KEY";

            // read in net
            Main.init(application.getApplicationContext(), key);
            // The id arrives later through the callback, so sDeviceFingerprintId stays empty right
            // after initDevice returns on a fresh install.
            Main.getQueryID(application.getApplicationContext(), deviceChannel, null, 1, new Listener() {
                @Override
                public void handler(String receivedId) {
                    LogUtil.d("receive device id is [" + receivedId + "]");
                    // An empty id is ignored: nothing is cached and the listener is not called, so
                    // a failed lookup leaves the caller waiting.
                    if (sContext == null || TextUtils.isEmpty(receivedId)) return;
                    sDeviceFingerprintId = receivedId;
                    // save the device fingerprint data to cache
                    DeviceCacheHelper.saveDeviceFingerprintIdToCache(sContext, receivedId);
                    if (l != null) l.onDeviceIdAchieved(receivedId);
                }
            });
        } catch (Exception ex) {
            // Any failure during the cache read or SDK calls is only logged, never rethrown.
            LogUtil.e("init device error is [" + ex.getMessage() + "]");
        }
    }

    /**
     * Set device at debug mode, for more details info
     *
     * @param flag weather to debug
     */
    public static void setIsDebugMode(boolean flag) {
        LogUtil.setIsDebug(flag);
    }

    /**
     * get device fingerprint id, call this after the initDevice is called!!
     *
     * @return fingerprint id
     */
    public static String getDeviceFingerprintId() {
        // Falls back to the cache when the callback has not yet filled the field. The result is
        // still empty if initDevice was never called or no id exists.
        if (TextUtils.isEmpty(sDeviceFingerprintId) && sContext != null) {
            sDeviceFingerprintId = DeviceCacheHelper.getDeviceFingerprintIdFromCache(sContext);
        }
        return sDeviceFingerprintId;
    }
}
