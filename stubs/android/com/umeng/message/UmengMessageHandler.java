// Stand-in for Umeng push's message handler (its SDK can't be had here): the default handling of
// an arriving message only logs it.
package com.umeng.message;

import android.content.Context;
import android.util.Log;

import com.umeng.message.entity.UMessage;

public class UmengMessageHandler {
    public void dealWithNotificationMessage(Context context, UMessage message) {
        Log.i("PushAgent", "notification message " + message.getRaw());
    }

    public void dealWithCustomMessage(Context context, UMessage message) {
        Log.i("PushAgent", "custom message " + message.getRaw());
    }
}
