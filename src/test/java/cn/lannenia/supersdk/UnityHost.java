/*
 * Drives the app from a script: after the launcher activity starts, each line of the calls file is
 * split on tabs and either delivers a link, advances the main looper's clock, or invokes a
 * ToolsForUnity method with the remaining fields as arguments. call picks among same-named
 * overloads, and convert turns each text field into its parameter's type. A failing line is
 * printed and the run goes on to the next one.
 */
package cn.lannenia.supersdk;

import static cn.lannenia.supersdk.AppStartTest.idle;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;

/**
 * Plays Unity's part, which can't run here: launches the manifest's launcher activity and calls
 * ToolsForUnity's static methods by name, one line of -Dcalls=FILE each. Not a test of its own:
 * mvn -q test -Dtest=UnityHost -Dcalls=FILE [-Dsa.server=URL]
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHost {

    @Test
    public void run() throws Exception {
        // Prints the log lines written before this method began; setting the stream on the next
        // line sends every later line straight to stdout.
        ShadowLog.getLogs().forEach(item -> System.out.println(item.tag + ": " + item.msg)); // the start's
        ShadowLog.stream = System.out;
        if (System.getProperty("sa.server") != null) CustomApplication.SA_SERVER_URL = System.getProperty("sa.server");
        // With auto-scheduling on, alarms the app sets fire as the looper clock advances, for
        // example during a wait line.
        ShadowAlarmManager.setAutoSchedule(true);
        Application app = RuntimeEnvironment.getApplication();
        // Resolves the manifest's MAIN/LAUNCHER activity; if there is none, launch is null and the
        // next line throws.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through create, start, postCreate, resume and visible before
        // any scripted call.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(launcher, launch).setup();
        idle();

        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
            if (line.isBlank() || line.startsWith("#")) continue;
            // Splits on tabs only, so arguments may hold spaces. For the line
            // name<TAB>3<TAB>{"k":1}, call gets "name" and ["3", "{\"k\":1}"]. split drops
            // trailing empty fields.
            String[] parts = line.split("\t");
            try {
                if (parts[0].equals("link")) {
                    // The controller hands the VIEW intent to the running activity's onNewIntent.
                    controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(parts[1])));
                } else if (parts[0].equals("wait")) {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(Long.parseLong(parts[1])));
                } else {
                    System.out.println(parts[0] + " -> " + call(parts[0], Arrays.copyOfRange(parts, 1, parts.length)));
                }
            } catch (Exception e) {
                // A failure inside the invoked method arrives wrapped in
                // InvocationTargetException, so its cause is what gets printed.
                System.out.println(parts[0] + " threw " + (e instanceof InvocationTargetException ? e.getCause() : e));
            }
            idle();
        }
        controller.pause().stop().destroy();
        Thread.sleep(500); // lets a last flush finish its POST
    }

    /** Tries the overloads with JSON parameters first, so that text which is no JSON falls to a String one. */
    private static Object call(String name, String[] args) throws Exception {
        Method[] methods = ToolsForUnity.class.getMethods();
        // Sorting on a boolean puts false first, so methods whose signature mentions JSON or Map
        // come first. The sort is stable, so getMethods' order holds within each group.
        Arrays.sort(methods, Comparator.comparing(m -> !m.toString().matches(".*(JSON|Map).*")));
        // Thrown as is when no method has this name and argument count; otherwise replaced by the
        // latest conversion error.
        Exception last = new NoSuchMethodException(name + " with " + args.length + " arguments");
        for (Method method : methods) {
            if (!method.getName().equals(name) || method.getParameterCount() != args.length) continue;
            Object[] values = new Object[args.length];
            try {
                // For f(JSONObject) and f(String) given "abc", new JSONObject fails, and the loop
                // moves on to the String overload.
                for (int i = 0; i < args.length; i++) values[i] = convert(args[i], method.getGenericParameterTypes()[i]);
            } catch (Exception e) {
                last = e;
                continue;
            }
            // Only conversion errors lead to the next overload. An exception thrown by the invoked
            // method escapes call at once.
            Object result = method.invoke(null, values);
            return method.getReturnType() == void.class ? "done" : result;
        }
        throw last;
    }

    /**
     * Only int, double, JSONObject and parameterized types are converted; every other type, boxed
     * ones included, gets the raw text.
     */
    private static Object convert(String text, Type type) throws Exception {
        if (type == int.class) return Integer.parseInt(text);
        if (type == double.class) return Double.parseDouble(text);
        if (type == JSONObject.class) return new JSONObject(text);
        // Any parameterized type, such as Map<String, Object>, is filled from the top-level keys;
        // a nested object stays a JSONObject value.
        if (type instanceof ParameterizedType) {
            JSONObject json = new JSONObject(text);
            Map<String, Object> map = new HashMap<>();
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, json.get(key));
            }
            return map;
        }
        return text;
    }
}
