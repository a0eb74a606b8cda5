// Stand-in for Umeng's push agent (the served package lacks calls made here): calls log what they
// got; register answers with a generated token, setAlias through its callback; handlers are kept.
package com.umeng.message;

import android.content.Context;
import android.util.Log;

import java.util.UUID;

public class PushAgent {
    private static final String TAG = "PushAgent";
    private static PushAgent sInstance;
    private UmengMessageHandler messageHandler;
    private UmengNotificationClickHandler clickHandler;

    public static synchronized PushAgent getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PushAgent();
        }
        return sInstance;
    }

    public void onAppStart() {
        Log.i(TAG, "onAppStart");
    }

    public void setNotificationOnForeground(boolean show) {
        Log.i(TAG, "setNotificationOnForeground " + show);
    }

    public void setDisplayNotificationNumber(int number) {
        Log.i(TAG, "setDisplayNotificationNumber " + number);
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        messageHandler = handler;
    }

    public UmengMessageHandler getMessageHandler() {
        return messageHandler;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        clickHandler = handler;
    }

    public UmengNotificationClickHandler getNotificationClickHandler() {
        return clickHandler;
    }

    /**
     * Succeeds at once with a random 32-hex-digit token and never calls onFailure, unlike Umeng,
     * whose token comes from its servers.
     */
    public void register(IUmengRegisterCallback callback) {
        String token = UUID.randomUUID().toString().replace("-", "");
        Log.i(TAG, "register token=" + token);
        callback.onSuccess(token);
    }

    public void setAlias(String alias, String type, UTrack.ICallBack callback) {
        Log.i(TAG, "setAlias " + alias + " type=" + type);
        callback.onMessage(true, "alias " + alias + " set");
    }
}
