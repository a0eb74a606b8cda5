/*
 * Robolectric tests that drive analytics through ToolsForUnity and read what reaches a local HTTP
 * server. Each test starts an in-process server on a free loopback port and records every POST
 * body in a blocking queue. It then points the shared AnalyticsDataAPI at that server with debug
 * off, so nothing is sent until the test flushes. The cases cover event contents, name checks with
 * re-queueing after a failed post, automatic lifecycle and click events, and the latest
 * accelerometer reading.
 */
package cn.lannenia.analytics;

import static cn.lannenia.supersdk.CustomUnityPlayerActivityTest.logged;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import cn.lannenia.analytics.exceptions.InvalidDataException;
import cn.lannenia.supersdk.AppConstant;
import cn.lannenia.supersdk.CustomApplication;
import cn.lannenia.supersdk.CustomUnityPlayerActivity;
import cn.lannenia.supersdk.ToolsForUnity;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsDataAPITest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Filled on the server's own thread and drained by the test thread, which is why it is a
     * thread-safe blocking queue.
     */
    private final BlockingQueue<String> batches = new LinkedBlockingQueue<>();
    private HttpServer server;
    private String url;

    @Before
    public void startServer() throws Exception {
        // Port 0 asks the system for a free port, which is read back below to build the URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            batches.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            // A 200 with length -1 sends no response body. post only looks at the status code, so
            // this counts as success.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/sa";
        // With debug off, events stay queued until flushed(). The same call is used later to swap
        // URLs without losing the queue.
        AnalyticsDataAPI.sharedInstance(app, url, false);
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /**
     * Waits up to ten seconds for one POST body. If none arrives, poll returns null and building
     * the JSONArray fails the test instead of letting it hang.
     */
    private JSONArray flushed() throws Exception {
        ToolsForUnity.flush();
        return new JSONArray(batches.poll(10, TimeUnit.SECONDS));
    }

    @Test
    public void trackedEventsReachTheServerOnFlush() throws Exception {
        // Login comes first, so every event below carries login_id.
        ToolsForUnity.login("player42");
        ToolsForUnity.track("game_start", new JSONObject().put("mode", "classic"));
        ToolsForUnity.trackTimerBegin("round");
        // Advancing the main looper's clock moves SystemClock.elapsedRealtime by exactly three
        // seconds. event_duration is therefore 3000 / 1000.0 = 3.0, and the assert can use a zero
        // delta.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        ToolsForUnity.trackTimerEnd("round");
        ToolsForUnity.trackEvent("buy", "shop", new JSONObject().put("item", "sword"));
        JSONArray batch = flushed();
        // Expects three events in tracking order: game_start, round with its duration, and buy;
        // trackTimerBegin itself queues nothing.
        assertEquals(3, batch.length());
        JSONObject start = batch.getJSONObject(0);
        assertEquals("game_start", start.getString("event"));
        assertEquals("player42", start.getString("login_id"));
        JSONObject properties = start.getJSONObject("properties");
        // channel and df_id are expected in every event's properties, and mode shows the caller's
        // properties merged alongside them.
        assertEquals("official", properties.getString("channel"));
        assertEquals(CustomApplication.DeviceId, properties.getString("df_id"));
        assertEquals("classic", properties.getString("mode"));
        assertEquals(3.0, batch.getJSONObject(1).getJSONObject("properties").getDouble("event_duration"), 0);
        assertEquals("shop", batch.getJSONObject(2).getJSONObject("properties").getString("category"));
    }

    @Test
    public void badEventNamesAreRefusedAndAFailedPostKeepsTheEvents() throws Exception {
        // A leading digit fails the name pattern. trackEvent is the path that throws, while track
        // below only logs and drops the event.
        assertThrows(InvalidDataException.class, () -> ToolsForUnity.trackEvent("1st", "ui", null));
        ToolsForUnity.track("bad name");
        ToolsForUnity.track("kept");
        // A port that was bound and then released has nothing listening, so the post below fails
        // with a refused connection.
        try (ServerSocket closed = new ServerSocket(0)) {
            AnalyticsDataAPI.sharedInstance(app, "http://127.0.0.1:" + closed.getLocalPort() + "/", false);
        }
        // flush reads the failing URL now, so switching back right afterwards does not redirect
        // it. The single worker finishes the failed post and re-queues before flushed() sends
        // again.
        ToolsForUnity.flush();
        AnalyticsDataAPI.sharedInstance(app, url, false);
        JSONArray batch = flushed();
        // The count is 1 because "bad name" was dropped and only "kept" was queued; that same
        // event then arrives in the retried batch.
        assertTrue(logged(AppConstant.LOGTAG, "flush failed, 1 events kept"));
        assertEquals(1, batch.length());
        assertEquals("kept", batch.getJSONObject(0).getString("event"));
    }

    @Test
    public void autoTrackRecordsStartScreensClicksAndEnd() throws Exception {
        ActivityController<CustomUnityPlayerActivity> controller =
                Robolectric.buildActivity(CustomUnityPlayerActivity.class).setup();
        View window = controller.get().getWindow().getDecorView();
        // The events go through the decor view to the window callback. DOWN is ignored, and UP
        // records the single $AppClick.
        window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
        // Stopping the only started activity brings the count to zero and records $AppEnd.
        controller.pause().stop();
        JSONArray batch = flushed();
        List<String> events = new ArrayList<>();
        for (int i = 0; i < batch.length(); i++) {
            events.add(batch.getJSONObject(i).getString("event"));
        }
        // Checking the exact order pins the lifecycle ordering and shows that no extra clicks or
        // screens were recorded.
        assertEquals(List.of("$AppStart", "$AppViewScreen", "$AppClick", "$AppEnd"), events);
        assertEquals(CustomUnityPlayerActivity.class.getName(),
                batch.getJSONObject(2).getJSONObject("properties").getString("$screen_name"));
    }

    @Test
    public void get3DInfosGivesTheLatestAccelerometerEvent() {
        // Empty before any sensor sample has arrived.
        assertEquals("", ToolsForUnity.Get3DInfos());
        // The shadow delivers the sample to every registered listener, so the detector must
        // already be enabled. The three axis values come back joined by semicolons, each in Float
        // text form, so -1f becomes -1.0.
        shadowOf(app.getSystemService(SensorManager.class)).sendSensorEventToListeners(SensorEventBuilder
                .newBuilder(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER), new float[]{0.5f, 9.75f, -1f}).build());
        assertEquals("0.5;9.75;-1.0", ToolsForUnity.Get3DInfos());
    }
}
