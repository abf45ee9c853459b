/*
 * Robolectric tests of the calls Unity makes through ToolsForUnity. They cover statistics
 * forwarded to the Umeng agents, update prompts, immediate and scheduled notifications, the
 * notification settings, and the invite code restored from a deep link. Most checks read tagged
 * lines through logged, or inspect the shadow notification and alarm managers.
 */
package cn.lannenia.supersdk;

import static cn.lannenia.supersdk.AppStartTest.idle;
import static cn.lannenia.supersdk.AppStartTest.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.Settings;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class UnityCallsTest {

    @Test
    public void umengStatisticsReachTheAgent() {
        ToolsForUnity.UmengOnPageStart("shop");
        ToolsForUnity.UmengOnEvent("buy", "gold");
        ToolsForUnity.UmengOnEventValue("battle", Collections.singletonMap("map", "a1"), 42);
        // The fragments show the arguments passed through in order, with the map printed in its
        // toString form.
        assertTrue(logged("MobclickAgent", "onPageStart shop") && logged("MobclickAgent", "onEvent buy gold")
                && logged("MobclickAgent", "onEventValue battle {map=a1} 42"));
    }

    @Test
    public void umengGameStatisticsReachTheGameAgent() {
        ToolsForUnity.UmengStartLevel("1-1");
        ToolsForUnity.UmengPay(6.0, "gem", 10, 0.6, 2);
        ToolsForUnity.UmengBonus(50.0, 3);
        assertTrue(logged("UMGameAgent", "startLevel 1-1") && logged("UMGameAgent", "pay 6.0 gem 10 0.6 2")
                && logged("UMGameAgent", "bonus 50.0 3"));
    }

    @Test
    public void updateAppForcesOnlyOnOneAndUsesTheDrawables() {
        ToolsForUnity.UpdateApp("http://127.0.0.1/app.apk", "v2", "fixes", 1);
        // force comes out true only for the value 1; 2 gives false.
        ToolsForUnity.UpdateApp("http://127.0.0.1/app.apk", "v3", "more", 2);
        // The first line also carries the drawable ids used for the logo, the button and the
        // notification icon.
        assertTrue(logged("UpdateAppUtils", "title=v2 content=fixes force=true logo=" + R.drawable.ic_update
                + " button=" + R.drawable.bg_btn + " notify=" + R.drawable.ic_logo));
        assertTrue(logged("UpdateAppUtils", "title=v3 content=more force=false"));
        assertNotNull(CustomApplication.sharedInstance.getDrawable(R.drawable.bg_btn));
    }

    @Test
    public void notificationsNowAndOnTime() {
        Context context = CustomApplication.sharedInstanceContext;
        ShadowNotificationManager notifications = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
        ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));

        ToolsForUnity.ShowNotify("Title", "Content", "Sub");
        // Index 0 is the notification just posted, since nothing was posted before it.
        Notification posted = notifications.getAllNotifications().get(0);
        assertEquals("Title", posted.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Sub", posted.extras.getString(Notification.EXTRA_SUB_TEXT));
        // Tapping the notification must open CustomUnityPlayerActivity.
        assertEquals(CustomUnityPlayerActivity.class.getName(), shadowOf(posted.contentIntent).getSavedIntent().getComponent().getClassName());

        // "dozens" is not a TimeUnit name, so valueOf throws and no alarm is scheduled.
        ToolsForUnity.ShowNotifyOnTime("Later", "Content", "Sub", "5", "dozens");
        assertEquals(0, alarms.getScheduledAlarms().size());
        ToolsForUnity.ShowNotifyOnTime("Later", "Content", "Sub", "5", "MINUTES");
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        // 5 MINUTES is 5 * 60 * 1000 = 300000 ms past the current elapsed time.
        assertEquals(SystemClock.elapsedRealtime() + 5 * 60 * 1000, alarm.getTriggerAtMs());
        // Firing delivers the broadcast to UPushNotification. After idle, its onReceive has posted
        // the second notification.
        alarms.fireAlarm(alarm);
        idle();
        assertEquals(2, notifications.getAllNotifications().size());
    }

    @Test
    public void notifySettings() {
        // The shadow manager starts with notifications enabled.
        assertTrue(ToolsForUnity.IsOpenNotify());
        shadowOf((NotificationManager) CustomApplication.sharedInstanceContext.getSystemService(Context.NOTIFICATION_SERVICE))
                .setNotificationsEnabled(false);
        assertFalse(ToolsForUnity.IsOpenNotify());
        ToolsForUnity.OpenNotify();
        // OpenNotify starts the activity from the application, so the started intent is read from
        // the application's shadow.
        Intent opened = shadowOf(CustomApplication.sharedInstance).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, opened.getAction());
        assertEquals(CustomApplication.sharedInstance.getPackageName(), opened.getStringExtra(Settings.EXTRA_APP_PACKAGE));
    }

    @Test
    public void inviteLinkRestoresTheSceneAndItsCode() {
        ActivityController<CustomUnityPlayerActivity> controller = Robolectric.buildActivity(CustomUnityPlayerActivity.class).setup();
        // newIntent delivers a view link whose inviteCode query parameter must become the restored
        // invite code.
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("lannenia://invite/open?inviteCode=X7Q2")));
        assertEquals("X7Q2", ToolsForUnity.TryGetRestoreSceneInviteCode());
    }
}
