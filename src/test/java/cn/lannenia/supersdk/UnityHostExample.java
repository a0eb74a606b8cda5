/*
 * Turns each line of a call file into a lifecycle step or a reflective static call on
 * ToolsForUnity, run against a CustomUnityPlayerActivity that Robolectric hosts, and prints what
 * came back. run drains the main looper after every line, so work a call posts is done before the
 * next line. call picks a public method by name and argument count, and when convert throws for an
 * argument it tries the next overload.
 */
package cn.lannenia.supersdk;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.lannenia.supersdk.device.IDeviceValidCallback;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: Robolectric hosts the app, and this example plays Unity's part. It launches
 * CustomUnityPlayerActivity, then makes each call of the file named by -Dcalls as Unity's
 * CallStatic does: "Method|arg|arg" calls ToolsForUnity.Method; "pause", "resume" and "destroy"
 * move the activity. Run: mvn test -Dtest=UnityHostExample -Dcalls=calls.txt
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {

    @Test
    public void run() throws Exception {
        // Robolectric creates the application before the test body runs, so startup logs are
        // already held; they are replayed here because the stream set next only echoes later ones.
        ShadowLog.getLogs().forEach(log -> System.out.println(log.tag + ": " + log.msg));
        ShadowLog.stream = System.out;
        ActivityController<CustomUnityPlayerActivity> controller =
                Robolectric.buildActivity(CustomUnityPlayerActivity.class).setup();
        String calls = System.getProperty("calls");
        // Without -Dcalls the list is empty and only the closing wait runs; a named file that
        // cannot be read throws and fails the test.
        for (String line : calls == null ? new String[0] : Files.readAllLines(Paths.get(calls)).toArray(new String[0])) {
            switch (line.trim()) {
                case "pause" -> controller.pause();
                case "resume" -> controller.resume();
                case "destroy" -> controller.pause().stop().destroy();
                case "" -> { }
                default -> call(line.trim());
            }
            // Runs everything posted to the main thread so far, such as callbacks that a call
            // hands back to the UI thread.
            shadowOf(Looper.getMainLooper()).idle();
        }
        for (int i = 0; i < 30; i++) { // lets background work (flush, downloads) finish
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    // The overload whose parameters take the arguments is called.
    private static void call(String line) throws IllegalAccessException {
        // The -1 limit keeps trailing empty fields: "Login|abc|" gives "Login", "abc" and "", so a
        // two-argument method is looked for, with an empty second argument.
        String[] parts = line.split("\\|", -1);
        Object[] args = new Object[parts.length - 1];
        // getMethods gives no fixed order, so a value that converts for two overloads of the same
        // arity (such as "5" for int and for String) may reach either one.
        for (Method method : ToolsForUnity.class.getMethods()) {
            try {
                if (!method.getName().equals(parts[0]) || method.getParameterCount() != args.length) {
                    continue;
                }
                for (int i = 0; i < args.length; i++) {
                    args[i] = convert(method.getParameterTypes()[i], parts[i + 1]);
                }
            } catch (Exception e) {
                // A throw from convert, such as a non-number for int or bad JSON, rejects only
                // this overload.
                continue;
            }
            try {
                System.out.println("=> " + line + " returned " + method.invoke(null, args));
            } catch (InvocationTargetException e) {
                // The method's own exception is printed and not rethrown, so the remaining lines
                // still run.
                System.out.println("=> " + line + " threw " + e.getCause());
            }
            return;
        }
        System.out.println("=> no call " + line);
    }

    private static Object convert(Class<?> type, String value) throws Exception {
        if (type == int.class) {
            return Integer.parseInt(value);
        } else if (type == double.class) {
            return Double.parseDouble(value);
        } else if (type == JSONObject.class) {
            return new JSONObject(value);
        } else if (type == Map.class) {
            JSONObject json = new JSONObject(value);
            Map<String, String> map = new HashMap<>();
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, json.getString(key));
            }
            return map;
        } else if (type == IDeviceValidCallback.class) {
            return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
                System.out.println("<= " + method.getName() + " " + Arrays.toString(args));
                return null;
            });
        }
        // JSON text is refused for plain parameters: if a String overload and a JSONObject
        // overload share an arity, "{...}" goes to the JSONObject one whatever order getMethods
        // gives.
        if (value.startsWith("{")) { // a JSON object is for a JSONObject or Map parameter
            throw new IllegalArgumentException(value);
        }
        return value;
    }
}
