// Stand-in for Umeng push's notification click handler (its SDK can't be had here): the default
// handling of a click only logs it.
package com.umeng.message;

import android.content.Context;
import android.util.Log;

import com.umeng.message.entity.UMessage;

public class UmengNotificationClickHandler {
    public void openActivity(Context context, UMessage message) {
        Log.i("PushAgent", "openActivity " + message.getRaw());
    }

    public void launchApp(Context context, UMessage message) {
        Log.i("PushAgent", "launchApp " + message.getRaw());
    }

    public void dismissNotification(Context context, UMessage message) {
        Log.i("PushAgent", "dismissNotification " + message.getRaw());
    }
}
