/*
 * Shows local notifications either now or at a set wall-clock time. The immediate send builds a
 * notification that opens the app's launch activity and posts it with the uuid as tag, so a later
 * send with the same uuid replaces it. The timed send parses the date and time strictly and then
 * sets an AlarmManager alarm. That alarm's broadcast comes back to onReceive, which calls the
 * immediate send with the same title, text and uuid. Both sends use the application context saved
 * by CustomApplication, so it must have been created first.
 */
package cn.lannenia.supersdk.notify;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cn.lannenia.supersdk.AppConstant;
import cn.lannenia.supersdk.CustomApplication;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * @desc 本地通知：立即显示，或经 AlarmManager 定时后由本接收器显示；同一 uuid 只保留一条
 */
public class UPushNotification extends BroadcastReceiver {

    private static final String CHANNEL_ID = "upush_local";

    public static void send(String title, String text, String uuid) {
        Context context = CustomApplication.sharedInstanceContext;
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        // The channel is created on every call, but the fixed id means repeated calls keep using
        // one channel.
        manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Notification",
                NotificationManager.IMPORTANCE_DEFAULT));
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The uuid's hash is the request code, and FLAG_UPDATE_CURRENT refreshes the extras, so
        // all sends for one uuid share one PendingIntent.
        PendingIntent open = PendingIntent.getActivity(context, uuid.hashCode(), launch,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        Notification notification = new Notification.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle(title)
                .setContentText(text)
                .setContentIntent(open)
                .setAutoCancel(true)
                .build();
        // Posting with tag uuid and id 0 means a second send with the same uuid replaces the shown
        // notification instead of adding another.
        manager.notify(uuid, 0, notification);
    }

    // date: yyyy-MM-dd，time: HH:mm:ss，按设备时区
    public static void send(String title, String text, String uuid, String date, String time) {
        Context context = CustomApplication.sharedInstanceContext;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        // Strict parsing rejects dates that lenient mode would roll over, such as a 30th of
        // February; such input is only logged.
        format.setLenient(false);
        Date when;
        try {
            // Parsed in the device's default time zone, since none is set on the format.
            when = format.parse(date + " " + time);
        } catch (ParseException e) {
            Log.e(AppConstant.LOGTAG, "notify time error is [" + date + " " + time + "]");
            return;
        }
        Intent intent = new Intent(context, UPushNotification.class)
                .putExtra("title", title).putExtra("text", text).putExtra("uuid", uuid);
        // The request code per uuid and the intent are the same each time, so scheduling the same
        // uuid again replaces the earlier alarm instead of adding one.
        PendingIntent alarm = PendingIntent.getBroadcast(context, uuid.hashCode(), intent,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        // RTC_WAKEUP takes wall-clock milliseconds and wakes the device when that time comes.
        context.getSystemService(AlarmManager.class).set(AlarmManager.RTC_WAKEUP, when.getTime(), alarm);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The extras written by the timed send rebuild the immediate send.
        send(intent.getStringExtra("title"), intent.getStringExtra("text"), intent.getStringExtra("uuid"));
    }
}
