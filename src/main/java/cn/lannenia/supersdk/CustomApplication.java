/*
 * Application subclass that runs first in the process and fills static fields the rest of the code
 * reads. onCreate stores the instance and its context, reads the channel and the analytics server
 * URL from manifest meta-data, and then runs the pre-init and device-id setup. The channel shows
 * up in the pre-init log, so it must be read before that runs. The class also checks whether
 * notifications are allowed and opens this app's notification settings.
 */
package cn.lannenia.supersdk;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

import cn.lannenia.analytics.AnalyticsData3DDetector;

/**
 * @desc 应用入口：读取渠道与统计服务器地址，预初始化友盟并获取设备序列号
 */
public class CustomApplication extends Application {

    /**
     * Stays empty until the device-id setup in onCreate fills it; DeviceId_MD5 then holds its
     * digest.
     */
    public static String DeviceId = "";
    public static String DeviceId_MD5 = "";
    public static String App_CHANNEL = "";
    public static String SA_SERVER_URL = "";
    public static boolean SA_DEBUG_MODE = false;
    public static String UMPushToken = "";
    public static AnalyticsData3DDetector mAnalyticsData3DDetector;
    public static CustomApplication sharedInstance;
    public static Context sharedInstanceContext;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before anything else, so static helpers called during startup can already reach the
        // application.
        sharedInstance = this;
        sharedInstanceContext = getApplicationContext();
        try {
            Bundle metaData = getPackageManager()
                    .getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData;
            // getString returns null for an absent key, so these fields then become null instead
            // of staying empty.
            App_CHANNEL = metaData.getString("UMENG_CHANNEL");
            SA_SERVER_URL = metaData.getString("SA_SERVER_URL");
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(AppConstant.LOGTAG, "meta-data error is [" + e.getMessage() + "]");
        }
        UMengTool.UMengPreInit();
        WeliTool.InitDeviceId(this);
    }

    //通知是否开启
    public static boolean isNotifyEnabled() {
        // Relies on onCreate having set sharedInstance, and reports the user's app-level
        // notification switch.
        return sharedInstance.getSystemService(NotificationManager.class).areNotificationsEnabled();
    }

    //打开本应用的通知设置
    public void OpenNotifySetting() {
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                .putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}
