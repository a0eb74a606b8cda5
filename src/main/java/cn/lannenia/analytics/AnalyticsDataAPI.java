/*
 * Collects analytics events in an in-memory queue and sends them to a configured server in
 * batches. Every track call ends in addEvent, which checks the name and builds a JSON record from
 * the channel, the shared common data, the caller's properties and an optional extra key. addEvent
 * then appends the record under the instance lock. flush copies and empties the queue on a single
 * background thread and POSTs it as one JSON array; on an IO failure the batch goes back to the
 * front of the queue. Lifecycle callbacks and a wrapped window callback feed automatic start, end,
 * screen and click events into the same path.
 */
package cn.lannenia.analytics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.MotionEvent;
import android.view.Window;

import cn.lannenia.analytics.exceptions.InvalidDataException;
import cn.lannenia.supersdk.AppConstant;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @desc 自有统计：事件先入内存队列，flush 时以 JSON 数组 POST 到统计服务器
 */
public class AnalyticsDataAPI {

    public enum AutoTrackEventType {APP_START, APP_END, APP_VIEW_SCREEN, APP_CLICK}

    private static final String TAG = AppConstant.LOGTAG;
    /**
     * Event names must look like Java identifiers: "$AppStart" and "game_start" pass, while "1st"
     * (leading digit) and "bad name" (space) are rejected.
     */
    private static final Pattern EVENT_NAME = Pattern.compile("[a-zA-Z_$][a-zA-Z0-9_$]*");
    /**
     * Static, so every instance shares it, and it is read fresh for each event. While it is unset
     * it is null, and the put in addEvent then leaves the channel key out.
     */
    private static String sChannel;
    private static AnalyticsDataAPI sInstance;

    private final Context mContext;
    /**
     * One worker thread runs flush tasks one after another, so a failed post has re-queued its
     * events before the next flush takes the queue.
     */
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    /**
     * Guarded by the instance lock. addEvent appends to it, flush drains it, and a failed batch
     * goes back at index 0 so older events stay first.
     */
    private final List<JSONObject> mQueue = new ArrayList<>();
    /**
     * Grows across setCommonData calls: keys are added or overwritten and never removed.
     */
    private final JSONObject mCommonData = new JSONObject();
    /**
     * Holds start times from elapsedRealtime, keyed by event name. A second trackTimerBegin for
     * the same name restarts that timer.
     */
    private final Map<String, Long> mTimers = new ConcurrentHashMap<>();
    private String mServerUrl;
    private boolean mDebugMode;
    private String mLoginId;
    /**
     * Counts activities that have started but not stopped, and only the lifecycle callbacks touch
     * it. Going from 0 to 1 opens a session and going from 1 to 0 closes it.
     */
    private int mStartedActivities;
    private long mAppStartTime;

    private AnalyticsDataAPI(Context context) {
        mContext = context;
    }

    public static void setChannel(String channel) {
        sChannel = channel;
    }

    // 每个 Application 一个实例；再次调用时更新服务器地址与调试模式
    public static synchronized AnalyticsDataAPI sharedInstance(Context context, String serverUrl, boolean debugMode) {
        // The application context is kept so that the instance outlives any activity and can be
        // cast to Application in enableAutoTrack.
        Context application = context.getApplicationContext();
        // A different application context gets a new instance with its own empty queue, timers and
        // executor. Otherwise only the server URL and the debug flag are replaced.
        if (sInstance == null || sInstance.mContext != application) {
            sInstance = new AnalyticsDataAPI(application);
        }
        sInstance.mServerUrl = serverUrl;
        sInstance.mDebugMode = debugMode;
        return sInstance;
    }

    /**
     * Returns the instance built by the three-argument overload, or null if that has not run yet;
     * the context argument is not consulted.
     */
    public static synchronized AnalyticsDataAPI sharedInstance(Context context) {
        return sInstance;
    }

    public synchronized void setCommonData(JSONObject data) {
        merge(data, mCommonData);
    }

    public synchronized void login(String loginId) {
        mLoginId = loginId;
    }

    public void track(String event) {
        track(event, null);
    }

    public void track(String event, JSONObject properties) {
        trackQuietly(event, properties, null, null);
    }

    public void trackTimerBegin(String event) {
        mTimers.put(event, SystemClock.elapsedRealtime());
    }

    public void trackTimerEnd(String event) {
        trackTimerEnd(event, null);
    }

    // 附加 event_duration：距 trackTimerBegin 的秒数
    public void trackTimerEnd(String event, JSONObject properties) {
        // remove makes each begin usable once. A second trackTimerEnd for the same name finds null
        // and sends the event without a duration.
        Long begin = mTimers.remove(event);
        // The duration is in seconds as a double: a begin at 10000 ms and an end at 13000 ms give
        // (13000 - 10000) / 1000.0 = 3.0.
        trackQuietly(event, properties, begin == null ? null : "event_duration",
                begin == null ? null : (SystemClock.elapsedRealtime() - begin) / 1000.0);
    }

    public void trackEvent(String event, String category, JSONObject properties) throws InvalidDataException {
        // Unlike track, this path lets InvalidDataException reach the caller, and it stores
        // category as one more property.
        addEvent(event, properties, "category", category);
    }

    // 在后台线程发送队列中的事件，失败时事件留待下次发送
    public void flush() {
        // Read now, on the caller's thread, so a later change of server URL does not redirect this
        // batch.
        String serverUrl = mServerUrl;
        mExecutor.execute(() -> {
            List<JSONObject> events;
            // Inside the lambda, this is still the AnalyticsDataAPI instance, so this is the same
            // lock that addEvent and the synchronized setters use.
            synchronized (this) {
                if (mQueue.isEmpty()) {
                    return;
                }
                // Copying and then clearing under the lock means events tracked while the post
                // runs join the next batch, rather than being lost or sent twice.
                events = new ArrayList<>(mQueue);
                mQueue.clear();
            }
            try {
                post(serverUrl, new JSONArray(events).toString());
            } catch (IOException e) {
                Log.e(TAG, "flush failed, " + events.size() + " events kept", e);
                synchronized (this) {
                    // Index 0 puts the failed batch ahead of events queued during the post, so the
                    // send order stays equal to the tracking order.
                    mQueue.addAll(0, events);
                }
            }
        });
    }

    /**
     * The stored context must be an Application. types chooses which of the four automatic events
     * are recorded.
     */
    public void enableAutoTrack(List<AutoTrackEventType> types) {
        ((Application) mContext).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity activity) {
                // The post-increment compares the old count, so only the first activity to start
                // opens a session. The start time is taken even when APP_START is not requested,
                // because APP_END needs it.
                if (mStartedActivities++ == 0) {
                    mAppStartTime = SystemClock.elapsedRealtime();
                    if (types.contains(AutoTrackEventType.APP_START)) {
                        track("$AppStart");
                    }
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // The pre-decrement runs whatever types holds, which keeps the count correct. With
                // activities A and B started, stopping A leaves 1 and sends nothing; stopping B
                // reaches 0 and sends $AppEnd with the seconds since the first start.
                if (--mStartedActivities == 0 && types.contains(AutoTrackEventType.APP_END)) {
                    trackQuietly("$AppEnd", null, "event_duration",
                            (SystemClock.elapsedRealtime() - mAppStartTime) / 1000.0);
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // This fires on every resume, so returning to an activity records another screen
                // view.
                if (types.contains(AutoTrackEventType.APP_VIEW_SCREEN)) {
                    trackQuietly("$AppViewScreen", null, "$screen_name", activity.getClass().getName());
                }
                if (types.contains(AutoTrackEventType.APP_CLICK)) {
                    // Called on every resume; trackClicks itself avoids wrapping the same window
                    // twice.
                    trackClicks(activity);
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

    // 包装窗口回调，每次触摸抬起记录一次 $AppClick
    private void trackClicks(Activity activity) {
        Window window = activity.getWindow();
        Window.Callback callback = window.getCallback();
        // A callback that is already a Proxy is left alone, which stops repeated resumes from
        // stacking proxies around proxies.
        if (Proxy.isProxyClass(callback.getClass())) {
            return;
        }
        // The proxy implements Window.Callback by forwarding every call to the previous callback.
        // When the call is dispatchTouchEvent, it records a click first.
        window.setCallback((Window.Callback) Proxy.newProxyInstance(Window.Callback.class.getClassLoader(),
                new Class<?>[]{Window.Callback.class}, (proxy, method, args) -> {
                    // Only ACTION_UP counts. A DOWN followed by an UP records one $AppClick, and a
                    // gesture with moves in between also records only one.
                    if (method.getName().equals("dispatchTouchEvent")
                            && ((MotionEvent) args[0]).getActionMasked() == MotionEvent.ACTION_UP) {
                        trackQuietly("$AppClick", null, "$screen_name", activity.getClass().getName());
                    }
                    try {
                        return method.invoke(callback, args);
                    } catch (InvocationTargetException e) {
                        // Unwraps the reflection wrapper so that the callback's own exception
                        // reaches the window unchanged.
                        throw e.getCause();
                    }
                }));
    }

    /**
     * Used by all automatic tracking and by the non-throwing track calls. An invalid event is
     * logged and dropped instead of thrown.
     */
    private void trackQuietly(String event, JSONObject properties, String key, Object value) {
        try {
            addEvent(event, properties, key, value);
        } catch (InvalidDataException e) {
            Log.e(TAG, "event dropped: " + e.getMessage());
        }
    }

    // 事件：event、time、properties（渠道、通用属性、调用方属性），登录后附 login_id
    private void addEvent(String event, JSONObject properties, String key, Object value) throws InvalidDataException {
        // A null or non-identifier name fails before any state is touched, so nothing is queued.
        if (event == null || !EVENT_NAME.matcher(event).matches()) {
            throw new InvalidDataException("invalid event name [" + event + "]");
        }
        JSONObject data;
        synchronized (this) {
            try {
                // The build order sets precedence: channel first, then common data, then caller
                // properties, then the extra key. A later source overwrites an earlier one, so a
                // caller's own event_duration is replaced by the timer value.
                JSONObject props = new JSONObject().put("channel", sChannel);
                merge(mCommonData, props);
                merge(properties, props);
                if (key != null) {
                    props.put(key, value);
                }
                data = new JSONObject().put("event", event).put("time", System.currentTimeMillis())
                        .put("properties", props);
                if (mLoginId != null) {
                    data.put("login_id", mLoginId);
                }
            } catch (JSONException e) {
                // org.json throws here for a NaN or infinite number, for example, and that turns
                // the whole event into a checked failure.
                throw new InvalidDataException("invalid properties of [" + event + "]: " + e.getMessage());
            }
            mQueue.add(data);
        }
        // In debug mode each event is logged and flushed at once. This runs outside the lock, and
        // flush only schedules work, so the caller does not wait on the network.
        if (mDebugMode) {
            Log.i(TAG, "track " + data);
            flush();
        }
    }

    /**
     * Copies every top-level key from one object into another; a null source does nothing.
     */
    private static void merge(JSONObject from, JSONObject to) {
        if (from == null) {
            return;
        }
        for (Iterator<String> keys = from.keys(); keys.hasNext(); ) {
            String key = keys.next();
            try {
                to.put(key, from.opt(key));
            } catch (JSONException ignored) {
                // a key that came out of a JSONObject is never null
            }
        }
    }

    private static void post(String serverUrl, String body) throws IOException {
        // A malformed URL, a refused connection and a non-2xx reply all surface as IOException,
        // which is what flush re-queues on.
        HttpURLConnection connection = (HttpURLConnection) new URL(serverUrl).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            int code = connection.getResponseCode();
            // Integer division keeps only the status class. 200 and 204 give 2 and pass; 302 gives
            // 3 and 503 gives 5, and both are thrown.
            if (code / 100 != 2) {
                throw new IOException("HTTP " + code);
            }
        } finally {
            // Runs on both success and failure, so the connection is released after each batch.
            connection.disconnect();
        }
    }
}
