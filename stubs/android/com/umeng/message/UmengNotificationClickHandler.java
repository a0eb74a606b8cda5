// Stand-in for Umeng push's click handler (its SDK can't be had here); the app's subclass logs.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengNotificationClickHandler {
    public void openActivity(Context context, UMessage message) {
    }

    /**
     * Empty here; Umeng's handler starts the app's launch activity.
     */
    public void launchApp(Context context, UMessage message) {
    }

    public void dismissNotification(Context context, UMessage message) {
    }
}
