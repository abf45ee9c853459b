/*
 * Robolectric tests of the analytics path, driven through ToolsForUnity. Before each test a local
 * HTTP server starts and records request bodies, SA_SERVER_URL is pointed at it, an accelerometer
 * is added to the shadow sensor manager, and the main looper is drained. flushed triggers an
 * upload and waits for the recorded body. The tests cover merged properties, timers and name
 * checks, requeueing after a failed send, auto-tracked lifecycle events, and the device facts
 * reported to Unity.
 */
package cn.lannenia.supersdk;

import static cn.lannenia.supersdk.AppStartTest.idle;
import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.provider.Settings;
import android.telephony.SubscriptionManager;
import android.widget.Button;

import cn.lannenia.analytics.exceptions.InvalidDataException;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowSystemProperties;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {
    /**
     * Request bodies in arrival order; each poll in flushed takes the next one.
     */
    private final BlockingQueue<String> received = new LinkedBlockingQueue<>();
    /**
     * The status the server answers with. It is volatile because the server thread reads it while
     * the test thread changes it.
     */
    private volatile int status = 200;
    private HttpServer server;
    private SensorManager sensorManager;

    @Before
    public void startReceiverThenLetTheDeviceIdArrive() throws Exception {
        // Port 0 lets the system choose a free port, which is read back below to build the URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Read before the body, so one exchange uses a single status even if the test changes
            // it meanwhile.
            int answer = status;
            received.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            // A length of -1 sends the status with no response body.
            exchange.sendResponseHeaders(answer, -1);
            exchange.close();
        });
        server.start();
        // The root context handles every path, so /sa reaches the handler above.
        CustomApplication.SA_SERVER_URL = "http://127.0.0.1:" + server.getAddress().getPort() + "/sa";
        sensorManager = (SensorManager) CustomApplication.sharedInstanceContext.getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensorManager).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        // Drains the tasks queued on the main looper before the test body runs.
        idle();
    }

    @After
    public void stopReceiver() {
        server.stop(0);
    }

    private JSONArray flushed() throws Exception {
        ToolsForUnity.flush();
        // The upload runs on a background thread, so this waits up to 10 seconds for a body
        // instead of reading at once.
        String body = received.poll(10, SECONDS);
        assertNotNull("nothing was sent", body);
        return new JSONArray(body);
    }

    /** The last event of that name; the queue may still hold events of earlier tests. */
    private static JSONObject find(JSONArray events, String name) throws Exception {
        JSONObject found = null;
        for (int i = 0; i < events.length(); i++) {
            if (events.getJSONObject(i).getString("event").equals(name)) found = events.getJSONObject(i);
        }
        return found;
    }

    @Test
    public void trackedEventsReachTheServerWithCommonDataChannelAndLogin() throws Exception {
        ToolsForUnity.login("player1");
        ToolsForUnity.track("open_shop", new JSONObject().put("shop", "main"));
        // The space makes this name invalid. track logs and drops it, which the assertNull below
        // confirms.
        ToolsForUnity.track("bad name");
        JSONArray events = flushed();
        JSONObject event = find(events, "open_shop");
        assertEquals("player1", event.getString("login_id"));
        assertEquals(CustomApplication.App_CHANNEL, event.getString("channel"));
        JSONObject properties = event.getJSONObject("properties");
        assertEquals("main", properties.getString("shop"));
        // The test passes only shop, so df_id and df_id_md5 must be added somewhere along the
        // ToolsForUnity path.
        assertEquals(CustomApplication.DeviceId, properties.getString("df_id"));
        assertEquals(CustomApplication.DeviceId_MD5, properties.getString("df_id_md5"));
        assertNull(find(events, "bad name"));
    }

    @Test
    public void timerGivesTheDurationAndTrackEventChecksIdAndName() throws Exception {
        ToolsForUnity.trackTimerBegin("level_play");
        // The shadow clock moves elapsedRealtime forward by exactly 1500 ms, so the duration below
        // can be compared exactly.
        ShadowSystemClock.advanceBy(Duration.ofMillis(1500));
        ToolsForUnity.trackTimerEnd("level_play");
        ToolsForUnity.trackEvent("E_1", "level_done", null);
        // Each of these calls throws before queueing: the first id starts with a digit, and the
        // second name contains a hyphen.
        assertThrows(InvalidDataException.class, () -> ToolsForUnity.trackEvent("1E", "level_done", null));
        assertThrows(InvalidDataException.class, () -> ToolsForUnity.trackEvent("E_2", "level-done", null));
        JSONArray events = flushed();
        assertEquals(1500, find(events, "level_play").getJSONObject("properties").getLong("event_duration"));
        assertEquals("E_1", find(events, "level_done").getString("event_id"));
    }

    @Test
    public void failedSendKeepsTheEventsForTheNextFlush() throws Exception {
        // A 500 answer makes the post fail, so the batch is put back. The second flush, answered
        // with 200, must carry the same event again.
        status = 500;
        ToolsForUnity.track("kept_event");
        assertNotNull(find(flushed(), "kept_event"));
        status = 200;
        assertNotNull(find(flushed(), "kept_event"));
    }

    @Test
    public void autoTracksStartScreenClickAndEnd() throws Exception {
        ActivityController<CustomUnityPlayerActivity> controller = Robolectric.buildActivity(CustomUnityPlayerActivity.class).create();
        // A plain Button is the whole content view, so the resume below puts a click delegate on
        // it.
        Button button = new Button(controller.get());
        controller.get().setContentView(button);
        controller.start().resume();
        // performClick sends TYPE_VIEW_CLICKED through that delegate, which produces $AppClick.
        button.performClick();
        // Two seconds between start and stop should give event_duration 2000 in $AppEnd.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        controller.pause().stop();

        JSONArray events = flushed();
        String[] expected = {"$AppStart", "$AppViewScreen", "$AppClick", "$AppEnd"};
        // The four auto-tracked events must be the last ones sent, in this order.
        int first = events.length() - expected.length;
        for (int i = 0; i < expected.length; i++) assertEquals(expected[i], events.getJSONObject(first + i).getString("event"));
        assertEquals(CustomUnityPlayerActivity.class.getName(),
                find(events, "$AppViewScreen").getJSONObject("properties").getString("$screen_name"));
        assertEquals(Button.class.getName(), find(events, "$AppClick").getJSONObject("properties").getString("$element_type"));
        assertEquals(2000, find(events, "$AppEnd").getJSONObject("properties").getLong("event_duration"));
    }

    @Test
    public void deviceFacts() {
        // Before any sensor event arrives, the answer is an empty string.
        assertEquals("", ToolsForUnity.Get3DInfos());
        Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensorManager).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[]{1f, -2.5f, 9.8f}).build());
        // The three values come back as floats joined by ';'.
        assertEquals("1.0;-2.5;9.8", ToolsForUnity.Get3DInfos());

        assertFalse(ToolsForUnity.IsEmulator());
        // Setting ro.kernel.qemu to 1 is enough to turn IsEmulator true.
        ShadowSystemProperties.override("ro.kernel.qemu", "1");
        assertTrue(ToolsForUnity.IsEmulator());

        assertFalse(ToolsForUnity.IsDeviceRooted());
        // The test-keys tag alone makes IsDeviceRooted true.
        ShadowBuild.setTags("test-keys");
        assertTrue(ToolsForUnity.IsDeviceRooted());

        // Without READ_PHONE_STATE the count is -1. After the permission is granted, one active
        // subscription gives 1.
        assertEquals(-1, ToolsForUnity.GetSimCardNum());
        shadowOf(CustomApplication.sharedInstance).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        SubscriptionManager subscriptions = CustomApplication.sharedInstanceContext.getSystemService(SubscriptionManager.class);
        shadowOf(subscriptions).setActiveSubscriptionInfos(SubscriptionInfoBuilder.newBuilder().setId(1).buildSubscriptionInfo());
        assertEquals(1, ToolsForUnity.GetSimCardNum());

        assertFalse(ToolsForUnity.IsDevMode());
        // Turning on the development settings flag turns IsDevMode true.
        Settings.Secure.putInt(CustomApplication.sharedInstance.getContentResolver(), Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 1);
        assertTrue(ToolsForUnity.IsDevMode());
    }
}
