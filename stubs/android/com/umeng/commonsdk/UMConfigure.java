// Stand-in for Umeng's common config (its servers can't be had here): each call logs what it got;
// getOaid hands a generated id, the same for the whole process, to its listener.
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

import com.umeng.commonsdk.listener.OnGetOaidListener;

import java.util.UUID;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;
    private static final String TAG = "UMConfigure";
    /**
     * A random UUID fixed for the process, unlike Umeng's getOaid, which reports the device's own
     * OAID.
     */
    private static final String OAID = UUID.randomUUID().toString();

    public static void preInit(Context context, String appKey, String channel) {
        Log.i(TAG, "preInit " + appKey + " " + channel);
    }

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        Log.i(TAG, "init " + appKey + " " + channel + " " + deviceType + " " + pushSecret);
    }

    public static void setLogEnabled(boolean enabled) {
        Log.i(TAG, "setLogEnabled " + enabled);
    }

    public static void setProcessEvent(boolean enabled) {
        Log.i(TAG, "setProcessEvent " + enabled);
    }

    public static void getOaid(Context context, OnGetOaidListener listener) {
        Log.i(TAG, "getOaid " + OAID);
        listener.onGetOaid(OAID);
    }
}
