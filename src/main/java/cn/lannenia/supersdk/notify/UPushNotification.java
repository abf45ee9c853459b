/*
 * Posts local notifications that open CustomUnityPlayerActivity when tapped. The three-argument
 * send posts at once. The five-argument send turns a count and a TimeUnit name into milliseconds
 * and schedules an AlarmManager broadcast back to this receiver. onReceive then calls the
 * immediate send with the title, content and description carried in the intent extras. Both paths
 * read the static context of CustomApplication, so its onCreate must have run.
 */
package cn.lannenia.supersdk.notify;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import cn.lannenia.supersdk.AppConstant;
import cn.lannenia.supersdk.CustomApplication;
import cn.lannenia.supersdk.CustomUnityPlayerActivity;
import cn.lannenia.supersdk.R;

import java.util.concurrent.TimeUnit;

/**
 * 本地通知：立即发出，或由 AlarmManager 定时后广播回本类再发出
 */
public class UPushNotification extends BroadcastReceiver {
    private static final String CHANNEL_ID = "upush_notify";
    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_CONTENT = "content";
    private static final String EXTRA_DESCRIPTION = "description";
    /**
     * A shared counter. It gives each posted notification its own id, so later notifications do
     * not replace earlier ones. It also gives each scheduled alarm its own request code, so a new
     * PendingIntent is created instead of an existing one being reused with old extras.
     */
    private static int sNextId = 1;

    public static void send(String aTitle, String aContent, String aDescription) {
        Context context = CustomApplication.sharedInstanceContext;
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Notification channels are required from Android 8.0. Creating one again with the
            // same id does not add a second channel.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Notify", NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent launch = new Intent(context, CustomUnityPlayerActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_logo)
                .setContentTitle(aTitle)
                .setContentText(aContent)
                .setSubText(aDescription)
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(context, 0, launch, PendingIntent.FLAG_IMMUTABLE));
        manager.notify(sNextId++, builder.build());
    }

    /**
     * @param aTime 延时数值
     * @param aUnit TimeUnit 名称，如 SECONDS、MINUTES
     */
    public static void send(String aTitle, String aContent, String aDescription, String aTime, String aUnit) {
        long delay;
        try {
            // For example, aTime "5" and aUnit "MINUTES" give 300000 ms. An unknown unit name or a
            // non-numeric time throws a RuntimeException, which is caught here, so nothing is
            // scheduled.
            delay = TimeUnit.valueOf(aUnit).toMillis(Long.parseLong(aTime));
        } catch (RuntimeException e) {
            Log.e(AppConstant.LOGTAG, "ShowNotifyOnTime bad time [" + aTime + "] or unit [" + aUnit + "]");
            return;
        }
        Context context = CustomApplication.sharedInstanceContext;
        Intent intent = new Intent(context, UPushNotification.class)
                .putExtra(EXTRA_TITLE, aTitle)
                .putExtra(EXTRA_CONTENT, aContent)
                .putExtra(EXTRA_DESCRIPTION, aDescription);
        PendingIntent operation = PendingIntent.getBroadcast(context, sNextId++, intent, PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // ELAPSED_REALTIME_WAKEUP counts from boot including sleep, so wall-clock changes do not
        // move the alarm, and the device wakes to deliver it.
        alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + delay, operation);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        send(intent.getStringExtra(EXTRA_TITLE), intent.getStringExtra(EXTRA_CONTENT), intent.getStringExtra(EXTRA_DESCRIPTION));
    }
}
