// Stand-in for the device-id service (not served): makes a device id once, keeps it in the app's
// preferences, and answers the status check from it (1 once an id is kept).
package cn.etouch.device;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import cn.etouch.device.callback.OnDeviceIdAchieveListener;
import cn.etouch.device.callback.OnDeviceStatusListener;

import java.util.UUID;

public class WlDevice {
    private static final String TAG = "WlDevice";
    private static String sDeviceId;

    public static void initDevice(Context context, String channel, OnDeviceIdAchieveListener listener) {
        SharedPreferences prefs = context.getSharedPreferences("wl_device", Context.MODE_PRIVATE);
        String id = prefs.getString("device_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("device_id", id).apply();
        }
        sDeviceId = id;
        Log.i(TAG, "initDevice channel=" + channel + " id=" + id);
        listener.onDeviceIdAchieved(id);
    }

    public static void checkDeviceStatus(OnDeviceStatusListener listener) {
        Log.i(TAG, "checkDeviceStatus id=" + sDeviceId);
        if (sDeviceId == null) {
            listener.onCheckStatusError("device not initialized");
        } else {
            listener.onCheckStatusResult(1);
        }
    }
}
