/*
 * When the process starts, publishes the application object and its context in static fields, then
 * runs startup in order: UMengTool pre-init, AppLog with the app id and channel, then device id
 * lookup through WeliTool. Other classes reach the app through these statics, so
 * sharedInstanceContext is null until onCreate has run. It also reports whether notifications are
 * enabled and opens this package's notification settings.
 */
package cn.lannenia.supersdk;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import androidx.core.app.NotificationManagerCompat;

import cn.lannenia.analytics.AnalyticsData3DDetector;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.InitConfig;

/**
 * 应用入口：保存全局实例，预初始化友盟，启动 AppLog，获取设备 id
 */
public class CustomApplication extends Application {

    public static CustomApplication sharedInstance;
    public static Context sharedInstanceContext;

    public static String DeviceId;
    public static String DeviceId_MD5;
    public static String App_CHANNEL = "official";
    public static String UMPushToken;

    /**
     * 数据统计服务器地址，需替换为真实地址
     */
    public static String SA_SERVER_URL = "YOUR_SA_SERVER_URL";
    /**
     * true 时每个事件立即发送
     */
    public static boolean SA_DEBUG_MODE = false;

    public static AnalyticsData3DDetector mAnalyticsData3DDetector;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the calls below, so code they run can already use these statics.
        sharedInstance = this;
        sharedInstanceContext = getApplicationContext();
        UMengTool.UMengPreInit();
        AppLog.init(this, new InitConfig(AppConstant.Rangers_APP_ID, App_CHANNEL));
        WeliTool.InitDeviceId(this);
    }

    public static boolean isNotifyEnabled() {
        return NotificationManagerCompat.from(sharedInstanceContext).areNotificationsEnabled();
    }

    /**
     * 打开本应用的系统通知设置
     */
    public void OpenNotifySetting() {
        // NEW_TASK is required because the activity is started from the application context, not
        // from an activity.
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                .putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}
