/*
 * Collects analytics events into an in-memory queue and uploads them as a JSON array in an HTTP
 * POST. One shared instance holds the server URL, debug flag, common properties and login id.
 * trackEvent checks the names, merges a copy of the common properties with the caller's, stamps
 * time, channel and login id, and appends the event. flush runs on a single background thread,
 * which takes and clears the queue, posts it, and on failure puts the batch back at the front.
 * enableAutoTrack hooks activity lifecycle callbacks and view accessibility delegates to emit
 * $AppStart, $AppViewScreen, $AppClick and $AppEnd through the same track path.
 */
package cn.lannenia.analytics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;

import cn.lannenia.analytics.exceptions.InvalidDataException;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数据统计：事件先入内存队列，flush 时以 JSON 数组 POST 到服务器
 */
public class AnalyticsDataAPI {
    private static final String TAG = "AnalyticsDataAPI";
    /**
     * Event ids and names: letters, digits, _ and $, not starting with a digit.
     */
    private static final Pattern NAME_PATTERN = Pattern.compile("^[a-zA-Z_$][a-zA-Z0-9_$]*$");

    /**
     * Created lazily under the class lock. sChannel is static, so setChannel works before any
     * instance exists and applies to every later event.
     */
    private static AnalyticsDataAPI sInstance;
    private static String sChannel;

    private Context mContext;
    private String mServerUrl;
    private boolean mDebugMode;
    /**
     * setCommonData replaces it rather than merging into it. trackEvent copies it for each event,
     * so a change made after an event is queued does not alter that event.
     */
    private JSONObject mCommonData = new JSONObject();
    private String mLoginId;
    /**
     * Maps an event name to the elapsedRealtime of trackTimerBegin. A second begin with the same
     * name overwrites the start, and trackTimerEnd removes the entry.
     */
    private final Map<String, Long> mTimers = new HashMap<>();
    /**
     * Pending events in tracking order. Both the trackers and the sender thread guard it by
     * synchronizing on the list itself.
     */
    private final List<JSONObject> mQueue = new ArrayList<>();
    /**
     * A single worker thread, so flushes run one at a time in submission order and two batches are
     * never posted at once.
     */
    private final ExecutorService mSender = Executors.newSingleThreadExecutor();

    /**
     * The set of these values passed to enableAutoTrack chooses which lifecycle events are
     * emitted.
     */
    public enum AutoTrackEventType {
        APP_START, APP_END, APP_VIEW_SCREEN, APP_CLICK
    }

    public static void setChannel(String channel) {
        sChannel = channel;
    }

    /**
     * The one instance; before it is given a server URL it keeps events and sends nothing.
     */
    public static synchronized AnalyticsDataAPI sharedInstance(Context context) {
        // Each call resets the context to the application context, so the instance does not hold
        // an activity. enableAutoTrack later casts this context to Application.
        if (sInstance == null) sInstance = new AnalyticsDataAPI();
        sInstance.mContext = context.getApplicationContext();
        return sInstance;
    }

    public static synchronized AnalyticsDataAPI sharedInstance(Context context, String serverUrl, boolean debugMode) {
        AnalyticsDataAPI api = sharedInstance(context);
        // Overwrites the URL and the debug flag on the shared instance. Events queued before this
        // stay queued and go out with the first flush after it.
        api.mServerUrl = serverUrl;
        api.mDebugMode = debugMode;
        return api;
    }

    public void setCommonData(JSONObject commonData) {
        mCommonData = commonData;
    }

    public void login(String loginId) {
        mLoginId = loginId;
    }

    public void track(String eventName) {
        track(eventName, null);
    }

    public void track(String eventName, JSONObject properties) {
        // Invalid names are logged and dropped here, so callers of track never see
        // InvalidDataException. eventId is always null on this path.
        try {
            trackEvent(null, eventName, properties);
        } catch (InvalidDataException e) {
            Log.e(TAG, e.getMessage());
        }
    }

    public void trackTimerBegin(String eventName) {
        synchronized (mTimers) {
            mTimers.put(eventName, SystemClock.elapsedRealtime());
        }
    }

    public void trackTimerEnd(String eventName) {
        trackTimerEnd(eventName, null);
    }

    /**
     * Tracks the event with the milliseconds since trackTimerBegin of the same name as event_duration.
     */
    public void trackTimerEnd(String eventName, JSONObject properties) {
        Long begin;
        synchronized (mTimers) {
            // remove makes each begin usable once: a second trackTimerEnd with the same name finds
            // null and tracks the event without event_duration.
            begin = mTimers.remove(eventName);
        }
        // Copies the caller's properties so adding event_duration leaves their object unchanged;
        // null gives an empty object.
        JSONObject merged = copy(properties);
        // For example, a begin at elapsedRealtime 10000 and an end at 11500 give event_duration
        // 1500.
        if (begin != null) put(merged, "event_duration", SystemClock.elapsedRealtime() - begin);
        track(eventName, merged);
    }

    public void trackEvent(String eventId, String eventName, JSONObject properties) throws InvalidDataException {
        // eventId is optional. When it is given, it must match the same pattern as names, so "E_1"
        // passes and "1E" fails on its leading digit.
        if (eventId != null && !NAME_PATTERN.matcher(eventId).matches()) {
            throw new InvalidDataException("event id [" + eventId + "] is invalid");
        }
        // A null or non-matching name throws before anything is queued. For example, "level-done"
        // fails on the hyphen, "bad name" fails on the space, and a leading $ is allowed.
        if (eventName == null || !NAME_PATTERN.matcher(eventName).matches()) {
            throw new InvalidDataException("event name [" + eventName + "] is invalid");
        }
        // Starts from a copy of the common data. Caller keys copied in below overwrite common keys
        // with the same name.
        JSONObject allProperties = copy(mCommonData);
        if (properties != null) {
            for (Iterator<String> keys = properties.keys(); keys.hasNext(); ) {
                String key = keys.next();
                put(allProperties, key, properties.opt(key));
            }
        }
        JSONObject event = new JSONObject();
        put(event, "event", eventName);
        // In org.json, put with a null value removes the key, so event_id, channel and login_id
        // are absent from the event when they are unset.
        put(event, "event_id", eventId);
        put(event, "time", System.currentTimeMillis());
        put(event, "channel", sChannel);
        put(event, "login_id", mLoginId);
        put(event, "properties", allProperties);
        synchronized (mQueue) {
            mQueue.add(event);
        }
        // In debug mode every event triggers its own flush; otherwise events wait for an explicit
        // flush.
        if (mDebugMode) flush();
    }

    /**
     * Sends the queued events off the main thread; they go back into the queue when the send fails.
     */
    public void flush() {
        // The URL is read on the calling thread when flush is called, so a URL set afterwards does
        // not affect a flush already submitted.
        final String serverUrl = mServerUrl;
        mSender.execute(() -> {
            List<JSONObject> batch;
            synchronized (mQueue) {
                // With no URL or nothing queued, the task returns and leaves the queue as it is.
                if (serverUrl == null || mQueue.isEmpty()) return;
                // The snapshot is taken and the queue cleared while holding the lock. Events
                // tracked during the POST therefore go into the emptied queue and are neither lost
                // nor sent twice.
                batch = new ArrayList<>(mQueue);
                mQueue.clear();
            }
            if (!post(serverUrl, new JSONArray(batch).toString())) {
                synchronized (mQueue) {
                    // On failure the batch goes back in front of any events queued meanwhile,
                    // which keeps the original order for the next flush.
                    mQueue.addAll(0, batch);
                }
            }
        });
    }

    /**
     * Returns true only for a 2xx status. Any exception, such as a malformed URL or a network
     * error, is logged and reported as false, so the caller requeues the batch.
     */
    private static boolean post(String serverUrl, String body) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(serverUrl).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            int code = connection.getResponseCode();
            Log.i(TAG, "flush to " + serverUrl + " answered " + code);
            // For example, 200 and 204 divide to 2 and count as success; 500 divides to 5 and
            // fails.
            return code / 100 == 2;
        } catch (Exception e) {
            Log.e(TAG, "flush to " + serverUrl + " failed: " + e);
            return false;
        } finally {
            if (connection != null) connection.disconnect();
        }
    }

    public void enableAutoTrack(List<AutoTrackEventType> eventTypeList) {
        final Set<AutoTrackEventType> types = new HashSet<>(eventTypeList);
        ((Application) mContext).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            // Counts activities started and not yet stopped; it detects when the app as a whole
            // starts and ends across activity switches.
            private int mStartedCount;
            private long mStartTime;

            @Override
            public void onActivityStarted(Activity activity) {
                // Only the step up from zero counts as an app start. Switching activities starts
                // the next one before the previous one stops, so the count stays above zero.
                if (mStartedCount++ == 0) {
                    mStartTime = SystemClock.elapsedRealtime();
                    if (types.contains(AutoTrackEventType.APP_START)) track("$AppStart");
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                String screenName = activity.getClass().getName();
                if (types.contains(AutoTrackEventType.APP_VIEW_SCREEN)) {
                    track("$AppViewScreen", put(new JSONObject(), "$screen_name", screenName));
                }
                if (types.contains(AutoTrackEventType.APP_CLICK)) {
                    // Delegates are attached on each resume, to the views present at that moment.
                    // The decor view is the root of the window's view tree.
                    watchClicks(activity.getWindow().getDecorView(), screenName);
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // The mStartedCount > 0 guard keeps a stop with no matching start from driving the
                // count negative. $AppEnd fires when the last started activity stops. For example,
                // a start at 5000 and a stop at 7000 give event_duration 2000.
                if (mStartedCount > 0 && --mStartedCount == 0 && types.contains(AutoTrackEventType.APP_END)) {
                    track("$AppEnd", put(new JSONObject(), "event_duration", SystemClock.elapsedRealtime() - mStartTime));
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /**
     * A click sends TYPE_VIEW_CLICKED through the view's accessibility delegate, where it is tracked.
     */
    private void watchClicks(View view, final String screenName) {
        // Replaces any delegate the view already had. sendAccessibilityEvent is reached whenever
        // the view reports an accessibility event, clicks included.
        view.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void sendAccessibilityEvent(View host, int eventType) {
                // The default behaviour runs first, so accessibility services still receive the
                // event.
                super.sendAccessibilityEvent(host, eventType);
                if (eventType == AccessibilityEvent.TYPE_VIEW_CLICKED) {
                    JSONObject properties = put(new JSONObject(), "$screen_name", screenName);
                    track("$AppClick", put(properties, "$element_type", host.getClass().getName()));
                }
            }
        });
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Recurses depth-first, so every view under the root gets its own delegate, not only
            // the containers.
            for (int i = 0; i < group.getChildCount(); i++) watchClicks(group.getChildAt(i), screenName);
        }
    }

    private static JSONObject copy(JSONObject source) {
        try {
            // Deep-copies the object by serialising and reparsing it. Both null and a parse
            // failure give an empty object.
            return source == null ? new JSONObject() : new JSONObject(source.toString());
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    /**
     * Wraps JSONObject.put so callers can chain calls and need not handle JSONException. A failed
     * put is logged, and the object is returned without that key.
     */
    private static JSONObject put(JSONObject object, String key, Object value) {
        try {
            object.put(key, value);
        } catch (JSONException e) {
            Log.e(TAG, "put " + key + " failed: " + e.getMessage());
        }
        return object;
    }
}
