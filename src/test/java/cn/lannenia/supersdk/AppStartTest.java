/*
 * Robolectric tests of app startup. They check the application instance and its startup log lines,
 * the launcher activity pairing resume and pause calls, the device id being fetched and then
 * answered from the cache, and push registration with alias setting after privacy consent. idle
 * and logged are shared with the other test classes. logged only checks whether some log line of
 * the tag contains the text.
 */
package cn.lannenia.supersdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import cn.ralvitor.device.WlDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    static void idle() {
        // Runs everything queued on the main looper; tests call it wherever startup or callbacks
        // post work there.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static boolean logged(String tag, String text) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> item.msg.contains(text));
    }

    @Test
    public void appStartsAndTheLauncherActivityPairsItsLifecycle() {
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric creates the manifest's application before each test, so onCreate has already
        // run here.
        assertSame(app, CustomApplication.sharedInstance);
        assertTrue(logged("UMConfigure", "preInit") && logged("AppLog", "init " + AppConstant.Rangers_APP_ID));
        idle();
        assertNotNull(CustomApplication.mAnalyticsData3DDetector);

        // The launcher intent comes from the manifest, so this checks which activity is declared
        // as the launcher.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(CustomUnityPlayerActivity.class.getName(), launch.getComponent().getClassName());
        ActivityController<CustomUnityPlayerActivity> controller =
                Robolectric.buildActivity(CustomUnityPlayerActivity.class, launch).setup();
        assertTrue(logged("MobclickAgent", "onResume") && logged("UMGameAgent", "onResume") && logged("AppLog", "onResume"));
        controller.pause().stop().destroy();
        assertTrue(logged("MobclickAgent", "onPause") && logged("UMGameAgent", "onPause") && logged("AppLog", "onPause"));
    }

    @Test
    public void deviceIdIsFetchedThenAnsweredFromTheCache() {
        idle();
        String id = CustomApplication.DeviceId;
        assertEquals(id, WlDevice.getDeviceFingerprintId());
        // GetDeviceId answers the MD5 of the raw id as 32 upper-case hex digits. A fixed input
        // checks the hashing itself against a known digest.
        assertEquals(WeliTool.MD5(id), ToolsForUnity.GetDeviceId());
        assertTrue(ToolsForUnity.GetDeviceId().matches("[0-9A-F]{32}"));
        assertEquals("900150983CD24FB0D6963F7D28E17F72", WeliTool.MD5("abc"));
        assertEquals(CustomApplication.App_CHANNEL, ToolsForUnity.GetChannel());

        String[] answered = new String[1];
        // A second init finds the id already cached and hands it to the listener before returning.
        WlDevice.initDevice(CustomApplication.sharedInstance, ToolsForUnity.GetChannel(), s -> answered[0] = s);
        assertEquals(id, answered[0]);
        // A null context and an empty channel are both rejected with an exception.
        assertThrows(RuntimeException.class, () -> WlDevice.initDevice(null, "official"));
        assertThrows(RuntimeException.class, () -> WlDevice.initDevice(CustomApplication.sharedInstance, ""));
    }

    @Test
    public void privacyConsentRegistersPushAndTheAliasWaitsForUidAndToken() {
        ToolsForUnity.UmengOnProfileSignIn("uid1");
        // Before consent no alias is set, even though a uid has been given.
        assertFalse(logged(AppConstant.LOGTAG, "setAlias"));
        ToolsForUnity.UmengPrivacyOkInit();
        ToolsForUnity.UmengGameInit();
        // idle runs the queued callbacks, so the push token arrives and the alias for the uid
        // given earlier is set.
        idle();
        assertNotNull(CustomApplication.UMPushToken);
        assertTrue(logged("UMConfigure", "init") && logged("MiPushRegistar", "register") && logged("UMGameAgent", "init"));
        assertTrue(logged(AppConstant.LOGTAG, "setAlias true msg:uid=uid1"));

        // The two-argument sign-in sets the alias from its second argument.
        ToolsForUnity.UmengOnProfileSignIn("qq", "uid2");
        assertTrue(logged(AppConstant.LOGTAG, "setAlias true msg:uid=uid2"));
    }
}
