/*
 * Gathers the device, analytics and update helpers that ToolsForUnity calls. InitDeviceId asks the
 * device library for an id. When the id arrives, it and its MD5 go into CustomApplication, and the
 * analytics client is configured with the channel, auto-tracked events, device properties, the
 * OAID once Umeng supplies it, and a 3D sensor detector. The tracking methods all fetch the shared
 * analytics instance, so they depend on that setup. UpdateApp downloads an APK on a background
 * thread, checks its MD5 and hands it to the system installer.
 */
package cn.lannenia.supersdk;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.accessibility.AccessibilityManager;

import cn.etouch.device.WlDevice;
import cn.etouch.device.callback.OnDeviceIdAchieveListener;
import cn.lannenia.analytics.AnalyticsData3DDetector;
import cn.lannenia.analytics.AnalyticsDataAPI;
import cn.lannenia.analytics.exceptions.InvalidDataException;
import cn.lannenia.analytics.utils.AnalyticsDataUtils;

import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.listener.OnGetOaidListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WeliTool {


    public static void InitDeviceId(Application application){
        //获取设备序列号
        WlDevice.initDevice(application, CustomApplication.App_CHANNEL, new OnDeviceIdAchieveListener() {
            @Override
            public void onDeviceIdAchieved(String s) {
                CustomApplication.DeviceId = s;
                // The MD5 is stored after the raw id and before analytics setup, which reads both
                // fields as common properties.
                CustomApplication.DeviceId_MD5 = MD5(s);

                initAnalyticsDataAPI(application);

                Log.i(AppConstant.LOGTAG, "deviceID: " + s);

            }
        });
    }

    // 计算 MD5，输出大写十六进制字符串
    public static String MD5(String source) {
        char hexDigits[] = {'0', '1', '2', '3', '4', '5', '6', '7', '8',
                '9', 'A', 'B', 'C', 'D', 'E', 'F'};
        try {
            // The UTF-8 bytes are hashed, so the 16-byte digest becomes 32 uppercase hex
            // characters. On any exception, such as a null source, an empty string is returned.
            byte[] strTemp = source.getBytes("utf-8");
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(strTemp);
            byte[] md = messageDigest.digest();
            int nLength = md.length;
            char str[] = new char[nLength * 2];
            int k = 0;
            for (int i = 0; i < nLength; i++) {
                byte byte0 = md[i];
                // The byte is sign-extended to an int before the shift, and the mask keeps only
                // the high nibble. For example, 0xAB (-85) becomes 0xFFFFFFAB, >>> 4 gives
                // 0x0FFFFFFA, and & 0xf leaves 0xA, so 'A' and then 'B' are written.
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                str[k++] = hexDigits[byte0 & 0xf];
            }

            return new String(str);

        } catch (Exception e) {

            return "";
        }

    }


    /**
     * Runs inside the device-id callback, so both device id fields are already filled when the
     * common properties are built.
     */
    private static void initAnalyticsDataAPI(Context context) {

        // 设置渠道
        AnalyticsDataAPI.setChannel(CustomApplication.App_CHANNEL);
        // 初始化SDK

        AnalyticsDataAPI.sharedInstance(
                context,
                CustomApplication.SA_SERVER_URL,
                CustomApplication.SA_DEBUG_MODE);

        // 开启自动埋点事件采集

        List<AnalyticsDataAPI.AutoTrackEventType> eventTypeList = new ArrayList<>();
        eventTypeList.add(AnalyticsDataAPI.AutoTrackEventType.APP_START);
        eventTypeList.add(AnalyticsDataAPI.AutoTrackEventType.APP_END);
        eventTypeList.add(AnalyticsDataAPI.AutoTrackEventType.APP_VIEW_SCREEN);
        eventTypeList.add(AnalyticsDataAPI.AutoTrackEventType.APP_CLICK);
        AnalyticsDataAPI.sharedInstance(context).enableAutoTrack(eventTypeList);


        // 设置通用属性
        JSONObject infoDevice = new JSONObject();
        // A JSON error is only logged. The object is still passed on, holding whichever properties
        // were put before the failure.
        try {
            infoDevice.put("df_id_md5", CustomApplication.DeviceId_MD5);
            infoDevice.put("df_id", CustomApplication.DeviceId);
        } catch (JSONException e) {
            Log.e(AppConstant.LOGTAG, "init df_id json error is [" + e.getMessage() + "]");

        }
        AnalyticsDataAPI.sharedInstance(context).setCommonData(infoDevice);

        //oaid设置
        UMConfigure.getOaid(context, new OnGetOaidListener() {
            @Override
            public void onGetOaid(String oaid) {
                Log.i("mob", "oaid" + oaid);

                JSONObject infoOAID = new JSONObject();
                try {
                    infoOAID.put("oaid", oaid);
                } catch (JSONException e) {
                    Log.e(AppConstant.LOGTAG, "init infoOAID json error is [" + e.getMessage() + "]");

                }
                AnalyticsDataAPI.sharedInstance(context).setCommonData(infoOAID);
            }
        });


        // Stored in CustomApplication, where ToolsForUnity.Get3DInfos reads its latest sensor
        // event.
        CustomApplication.mAnalyticsData3DDetector = new AnalyticsData3DDetector(context);
        CustomApplication.mAnalyticsData3DDetector.enable();
    }

    //################################# 统计
    public static void login(String loginId) {
        AnalyticsDataAPI.sharedInstance(CustomApplication.sharedInstanceContext).login(loginId);
    }

    public static void track(String event) {
        AnalyticsDataAPI.sharedInstance(CustomApplication.sharedInstanceContext).track(event);
    }

    public static void track(String event, JSONObject param) {
        AnalyticsDataAPI.sharedInstance(CustomApplication.sharedInstanceContext).track(event, param);
    }

    public static void trackTimerBegin(String event){
        AnalyticsDataAPI.sharedInstance(CustomApplication.sharedInstanceContext).trackTimerBegin(event);
    }

    public static void trackTimerEnd(String event){
        AnalyticsDataAPI.sharedInstance(CustomApplication.sharedInstanceContext).trackTimerEnd(event);
    }

    public static void trackTimerEnd(String event, JSONObject param){
        AnalyticsDataAPI.sharedInstance(CustomApplication.sharedInstanceContext).trackTimerEnd(event,param);
    }

    public static void trackEvent(String event, String category, JSONObject param) throws InvalidDataException {
        AnalyticsDataAPI.sharedInstance(CustomApplication.sharedInstanceContext).trackEvent(event, category, param);
    }

    public static void flush() {
        AnalyticsDataAPI.sharedInstance(CustomApplication.sharedInstanceContext).flush();
    }


    public static boolean isDeviceRooted(){
        return AnalyticsDataUtils.isDeviceRooted();
    }

    public static String IsEmulator(){
        // Returns the raw property, or "unknown" when it is absent; ToolsForUnity treats only "1"
        // as an emulator.
        return AnalyticsDataUtils.getProperty("ro.kernel.qemu", "unknown");
    }

    //开发者模式
    public static boolean IsDevMode(){
        // Reads the developer-options flag with a default of 0, so a missing setting counts as
        // off.
        return Settings.Secure.getInt(CustomApplication.sharedInstance.getContentResolver(), Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0) > 0;
    };

    public static boolean isAccessibilityEnabled(Context context) throws RuntimeException
    {
        if(context == null){
            return false;
        }

        AccessibilityManager accessibilityManager = (AccessibilityManager) context
                .getSystemService(Context.ACCESSIBILITY_SERVICE);
        return accessibilityManager.isEnabled();
    }

    public static int GetSimCardNum(){
        // Counts the slots whose SIM card is ready; with none ready it keeps the single-card default.
        TelephonyManager telephonyManager = (TelephonyManager) CustomApplication.sharedInstance.getSystemService(Context.TELEPHONY_SERVICE);
        int count = 0;
        for (int slot = 0; slot < telephonyManager.getPhoneCount(); slot++) {
            if (telephonyManager.getSimState(slot) == TelephonyManager.SIM_STATE_READY) {
                count++;
            }
        }
        return count > 0 ? count : 1;
    }

    //################################# 更新应用

    // 后台下载安装包（可断点续传），MD5 一致时交给系统安装器，否则删除
    public static void UpdateApp(String url, String md5, boolean enableBreakPoint) {
        // The download and checksum run on a new thread, which keeps network and file work off the
        // caller's thread. The installer is also started from that thread.
        new Thread(() -> {
            Context context = CustomApplication.sharedInstanceContext;
            // The file lives in app-private storage under a fixed name, so a file left from an
            // earlier attempt is what a resumed download continues.
            File apk = new File(context.getFilesDir(), "update.apk");
            try {
                downloadApk(url, apk, enableBreakPoint);
                if (!fileMD5(apk).equalsIgnoreCase(md5)) {
                    throw new IOException("md5 mismatch");
                }
            } catch (Exception e) {
                // Any failure, from a bad HTTP status to a checksum mismatch, deletes the file. A
                // later call then has no partial data to resume and downloads from the start.
                apk.delete();
                Log.e(AppConstant.LOGTAG, "update error is [" + e.getMessage() + "]");
                return;
            }
            // The file is shared through a content URI built from ApkProvider's authority and the
            // file name. The read-permission flag lets the installer open it, and
            // FLAG_ACTIVITY_NEW_TASK allows starting it from a non-Activity context.
            Intent intent = new Intent(Intent.ACTION_VIEW)
                    .setDataAndType(Uri.parse("content://" + ApkProvider.AUTHORITY + "/" + apk.getName()), ApkProvider.APK_TYPE)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(intent);
        }).start();
    }

    // 续传时以 Range 请求已有长度之后的部分，服务器回 206 则追加，否则重新下载
    private static void downloadApk(String url, File apk, boolean enableBreakPoint) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Example: with 1000 bytes already on disk, the header is "bytes=1000-". A 206 reply
            // appends the rest, while a 200 reply with the full body overwrites the file because
            // append is then false.
            if (enableBreakPoint && apk.length() > 0) {
                connection.setRequestProperty("Range", "bytes=" + apk.length() + "-");
            }
            int code = connection.getResponseCode();
            // Any status outside 200 to 299 aborts the download. 206 falls inside that range, so
            // partial replies pass.
            if (code / 100 != 2) {
                throw new IOException("HTTP " + code);
            }
            try (InputStream in = connection.getInputStream();
                 OutputStream out = new FileOutputStream(apk, code == HttpURLConnection.HTTP_PARTIAL)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
            }
        } finally {
            connection.disconnect();
        }
    }

    private static String fileMD5(File file) throws Exception {
        byte[] md = MessageDigest.getInstance("MD5").digest(Files.readAllBytes(file.toPath()));
        // BigInteger with signum 1 treats the digest as positive, and %032X pads leading zeros. A
        // digest starting with 0x00 still gives 32 uppercase digits, which are then compared
        // case-insensitively with the expected MD5.
        return String.format("%032X", new BigInteger(1, md));
    }

}
