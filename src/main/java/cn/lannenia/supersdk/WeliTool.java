/*
 * Gets a device fingerprint, hashes it, and then starts the custom analytics SDK with device-based
 * common properties and a motion-sensor detector. The analytics setup runs inside the device-id
 * callback, so every tracking method here relies on that callback having fired first. The
 * remaining methods are thin wrappers over AnalyticsDataAPI and a few checks on the device state.
 */
package cn.lannenia.supersdk;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.SubscriptionManager;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import cn.ralvitor.device.WlDevice;
import cn.ralvitor.device.callback.OnDeviceIdAchieveListener;
import cn.lannenia.analytics.AnalyticsData3DDetector;
import cn.lannenia.analytics.AnalyticsDataAPI;
import cn.lannenia.analytics.exceptions.InvalidDataException;
import cn.lannenia.analytics.utils.AnalyticsDataUtils;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * UnitySDK公用类。
 */
public class WeliTool {

    /**
     * WlDevice calls back at once from a cached id, or later from a network query; if that query
     * yields an empty id, the callback and the analytics setup never run.
     */
    public static void InitDeviceId(Application application) {
        WlDevice.initDevice(application, CustomApplication.App_CHANNEL, new OnDeviceIdAchieveListener() {
            @Override
            public void onDeviceIdAchieved(String s) {
                CustomApplication.DeviceId = s;
                // The MD5 is taken from the raw id so the hashed and raw forms stay paired in the
                // common properties.
                CustomApplication.DeviceId_MD5 = MD5(CustomApplication.DeviceId);
                initAnalyticsDataAPI(application);
                Log.i(AppConstant.LOGTAG, "deviceID: " + s);
            }
        });
    }

    /**
     * 转为MD5值
     *
     * @param aStr
     * @return
     */
    public static String MD5(String aStr) {
        // Builds a 32-character uppercase hex string from the 16-byte MD5 digest of the UTF-8
        // text.
        char[] HEX_DIGITS = {'0', '1', '2', '3', '4',
                '5', '6', '7', '8', '9',
                'A', 'B', 'C', 'D', 'E', 'F'};
        try {
            byte[] btInput = aStr.getBytes("utf-8");
            /** 获得MD5摘要算法的 MessageDigest对象 */
            MessageDigest mdInst = MessageDigest.getInstance("MD5");
            /** 使用指定的字节更新摘要 */
            mdInst.update(btInput);
            /** 获得摘要 */
            byte[] md = mdInst.digest();
            /** 把摘要转换成十六进制的字符串形式 */
            int j = md.length;
            char[] str = new char[j * 2];
            int k = 0;
            for (int i = 0; i < j; i++) {
                byte byte0 = md[i];// 获取字节
                // The byte is widened to a sign-extended int; shifting and then masking with 0xf
                // keeps only the high nibble. Example: 0xA3 (-93) becomes 0xFFFFFFA3, shifts to
                // 0x0FFFFFFA, masks to 0xA, giving 'A' here and '3' on the next line.
                str[k++] = HEX_DIGITS[byte0 >>> 4 & 0xf];// 取字节中高4位的数字转换
                str[k++] = HEX_DIGITS[byte0 & 0xf];// 取字节中低4位的数字转换
            }
            return new String(str);// 换后的结果转换为字符串
        } catch (Exception e) {
            // Any failure, including a null input, gives an empty string rather than an exception.
            return "";
        }
    }

    /**
     * 初始化数据统计
     * @param application
     */
    private static void initAnalyticsDataAPI(Context application) {
        //设置渠道
        AnalyticsDataAPI.setChannel(CustomApplication.App_CHANNEL);
        //初始化数据统计
        AnalyticsDataAPI.sharedInstance(application, CustomApplication.SA_SERVER_URL, CustomApplication.SA_DEBUG_MODE);
        //设置自动埋点
        List<AnalyticsDataAPI.AutoTrackEventType> eventTypeList = new ArrayList<>();
        eventTypeList.add(AnalyticsDataAPI.AutoTrackEventType.APP_START);
        eventTypeList.add(AnalyticsDataAPI.AutoTrackEventType.APP_END);
        eventTypeList.add(AnalyticsDataAPI.AutoTrackEventType.APP_VIEW_SCREEN);
        eventTypeList.add(AnalyticsDataAPI.AutoTrackEventType.APP_CLICK);
        // Enables automatic tracking of start, end, screen-view and click events.
        AnalyticsDataAPI.sharedInstance(application).enableAutoTrack(eventTypeList);

        //配置公共部分
        JSONObject properties = new JSONObject();
        // A JSON error is only logged, so setCommonData may then receive an object with fewer
        // properties.
        try {
            properties.put("df_id_md5", CustomApplication.DeviceId_MD5);
            properties.put("df_id", CustomApplication.DeviceId);
        } catch (JSONException ex) {
            Log.e(AppConstant.LOGTAG, "init df_id json error is [" + ex.getMessage() + "]");
        }
        // These device properties are attached to every event sent after this point.
        AnalyticsDataAPI.sharedInstance(application).setCommonData(properties);
        //传感器监听
        CustomApplication.mAnalyticsData3DDetector = new AnalyticsData3DDetector(application);
        CustomApplication.mAnalyticsData3DDetector.enable();
    }

    //region 精细化埋点
    public static void login(String aId) {
        // Each wrapper fetches the shared instance through the application context, so each one
        // needs initAnalyticsDataAPI to have run.
        AnalyticsDataAPI.sharedInstance(CustomApplication.sharedInstanceContext).login(aId);
    }

    public static void track(String aEventName) {
        AnalyticsDataAPI.sharedInstance(CustomApplication.sharedInstanceContext).track(aEventName);
    }

    public static void track(String aEventName, JSONObject aProperties) {
        AnalyticsDataAPI.sharedInstance(CustomApplication.sharedInstanceContext).track(aEventName, aProperties);
    }

    public static void trackTimerBegin(String aEventName) {
        AnalyticsDataAPI.sharedInstance(CustomApplication.sharedInstanceContext).trackTimerBegin(aEventName);
    }

    public static void trackTimerEnd(String aEventName) {
        AnalyticsDataAPI.sharedInstance(CustomApplication.sharedInstanceContext).trackTimerEnd(aEventName);
    }

    public static void trackTimerEnd(String aEventName, JSONObject aProperties) {
        AnalyticsDataAPI.sharedInstance(CustomApplication.sharedInstanceContext).trackTimerEnd(aEventName, aProperties);
    }

    public static void trackEvent(String aEventId, String aEventName, JSONObject aProperties) throws InvalidDataException {
        AnalyticsDataAPI.sharedInstance(CustomApplication.sharedInstanceContext).trackEvent(aEventId, aEventName, aProperties);
    }

    public static void flush() {
        AnalyticsDataAPI.sharedInstance(CustomApplication.sharedInstanceContext).flush();
    }

    /**
     * 获取当前激活的SIM卡数量，没有READ_PHONE_STATE权限时返回-1
     *
     * @return
     */
    public static int GetSimCardNum() {
        // The permission check comes first because reading subscriptions without READ_PHONE_STATE
        // is not allowed.
        if (ActivityCompat.checkSelfPermission(CustomApplication.sharedInstanceContext, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return -1;
        }

        SubscriptionManager subscriptionManager = SubscriptionManager.from(CustomApplication.sharedInstanceContext);
        // Counts the active subscriptions, for example 2 on a phone with two SIM cards in use.
        return subscriptionManager.getActiveSubscriptionInfoCount();
    }

    public static boolean isDeviceRooted() {
        return AnalyticsDataUtils.isDeviceRooted();
    }

    public static String IsEmulator() {
        // Returns the property text, or "unknown" when it is not set; ToolsForUnity turns this
        // into a boolean.
        return AnalyticsDataUtils.getProperty("ro.kernel.qemu", "unknown");
    }

    public static boolean IsDevMode(){
        // Reads the Global developer-settings key through Settings.Secure with a default of 0; any
        // positive value means the setting is on.
        return  Settings.Secure.getInt(CustomApplication.sharedInstance.getContentResolver(),
                Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0) > 0;
    }
    //endregion 精细化埋点


}
