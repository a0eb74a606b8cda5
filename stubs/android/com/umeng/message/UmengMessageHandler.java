// Stand-in for Umeng push's message handler (its SDK can't be had here); the app's subclass logs.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengMessageHandler {
    /**
     * Empty here, while Umeng's handler posts the notification.
     */
    public void dealWithNotificationMessage(Context context, UMessage message) {
    }

    public void dealWithCustomMessage(Context context, UMessage message) {
    }
}
