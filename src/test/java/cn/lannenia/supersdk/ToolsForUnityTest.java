/*
 * Robolectric tests of the static ToolsForUnity entry points, each driving shadow system services
 * and checking return values or log lines. They cover the device id, the validity callback, and
 * the root, emulator, developer, accessibility and SIM checks. They also cover push and analytics
 * initialization, the many game analytics calls, and immediate and scheduled local notifications.
 */
package cn.lannenia.supersdk;

import static cn.lannenia.supersdk.CustomUnityPlayerActivityTest.logged;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.accessibility.AccessibilityManager;

import cn.lannenia.supersdk.device.IDeviceValidCallback;

import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import java.util.GregorianCalendar;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.shadows.ShadowTelephonyManager;

@RunWith(RobolectricTestRunner.class)
public class ToolsForUnityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void deviceIdChannelValidityAndIds() {
        // Pins the digest format: 32 uppercase hex characters.
        assertEquals("900150983CD24FB0D6963F7D28E17F72", WeliTool.MD5("abc"));
        // GetDeviceId returns the digest of the raw id, not the raw id itself.
        assertEquals(WeliTool.MD5(CustomApplication.DeviceId), ToolsForUnity.GetDeviceId());
        assertEquals("official", ToolsForUnity.GetChannel());
        // Only the concatenation of the three getters is compared against the two constants.
        assertEquals(AppConstant.Gromore_APP_ID + AppConstant.UM_APP_KEY,
                ToolsForUnity.GetGromoreId() + ToolsForUnity.GetLeopardId() + ToolsForUnity.GetUmengId());
        // A one-element array lets the anonymous callback write back. The -1 start value makes the
        // assert fail if the callback is never called, or is called only after GetIsDeviceValid
        // returns.
        int[] status = {-1};
        ToolsForUnity.GetIsDeviceValid(new IDeviceValidCallback() {
            public void onCheckStatusResult(int result) {
                status[0] = result;
            }

            public void onCheckStatusError(String error) {
            }
        });
        assertEquals(1, status[0]);
    }

    @Test
    public void deviceChecks() {
        // Every check starts false on the default Robolectric device, and each is flipped by
        // changing exactly one input.
        assertFalse(ToolsForUnity.IsDeviceRooted());
        ShadowBuild.setTags("test-keys");
        assertTrue(ToolsForUnity.IsDeviceRooted());
        assertFalse(ToolsForUnity.IsEmulator());
        // Overriding this one system property is enough for IsEmulator to report true.
        ShadowSystemProperties.override("ro.kernel.qemu", "1");
        assertTrue(ToolsForUnity.IsEmulator());
        assertFalse(ToolsForUnity.IsDevMode());
        // Writing 1 under the development-settings key is what flips IsDevMode.
        Settings.Secure.putInt(app.getContentResolver(), Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 1);
        assertTrue(ToolsForUnity.IsDevMode());
        assertFalse(ToolsForUnity.IsAccessibilityEnabled());
        shadowOf(app.getSystemService(AccessibilityManager.class)).setEnabled(true);
        assertTrue(ToolsForUnity.IsAccessibilityEnabled());

        // The default device counts one SIM; with two slots both READY, the count is 2.
        assertEquals(1, ToolsForUnity.GetSimCardNum());
        ShadowTelephonyManager telephony = shadowOf(app.getSystemService(TelephonyManager.class));
        telephony.setPhoneCount(2);
        telephony.setSimState(0, TelephonyManager.SIM_STATE_READY);
        telephony.setSimState(1, TelephonyManager.SIM_STATE_READY);
        assertEquals(2, ToolsForUnity.GetSimCardNum());
    }

    @Test
    public void consentInitRegistersPushAndSignInSetsTheAlias() throws Exception {
        // Init after consent is logged with the app key, the channel, 1 and the message secret.
        // The device token logged afterwards equals UMPushToken.
        ToolsForUnity.UmengPrivacyOkInit();
        assertTrue(logged("UMConfigure", "init YOUR_UM_APP_KEY official 1 YOUR_UM_MESSAGE_SECRET"));
        assertTrue(logged(AppConstant.LOGTAG, "deviceToken --> " + CustomApplication.UMPushToken));
        // The two-argument sign-in sets the push alias to the user id, while the one-argument form
        // used later goes to the game agent instead.
        ToolsForUnity.UmengOnProfileSignIn("wechat", "player42");
        assertTrue(logged(AppConstant.LOGTAG, "setAlias true msg:alias player42 set"));

        PushAgent agent = PushAgent.getInstance(app);
        UMessage message = new UMessage(new JSONObject().put("title", "hi"));
        // Calls the registered handlers directly to check that custom messages and notification
        // clicks both log the message's JSON.
        agent.getMessageHandler().dealWithCustomMessage(app, message);
        agent.getNotificationClickHandler().openActivity(app, message);
        assertTrue(logged(AppConstant.LOGTAG, "custom receiver:{\"title\":\"hi\"}"));
        assertTrue(logged(AppConstant.LOGTAG, "click openActivity: {\"title\":\"hi\"}"));
    }

    @Test
    public void umengCallsReachTheAgents() {
        // Every call logs one line under its agent's tag, so the two expected lists pin both the
        // routing and the call order.
        ToolsForUnity.UmengGameInit();
        ToolsForUnity.UmengOnPageStart("shop");
        ToolsForUnity.UmengOnPageEnd("shop");
        ToolsForUnity.UmengOnEvent("e1");
        ToolsForUnity.UmengOnEvent("e2", "label");
        ToolsForUnity.UmengOnEvent("e3", Map.of("k", "v"));
        ToolsForUnity.UmengOnEventObject("e4", Map.of("n", 1));
        ToolsForUnity.UmengOnEventValue("e5", Map.of("k", "v"), 7);
        ToolsForUnity.UmengStartLevel("1");
        ToolsForUnity.UmengFinishLevel("1");
        ToolsForUnity.UmengFailLevel("2");
        ToolsForUnity.UmengBuy("sword", 1, 5);
        ToolsForUnity.UmengPay(6, 60, 1);
        ToolsForUnity.UmengPay(6, "gem", 2, 3, 4);
        ToolsForUnity.UmengExchange(6, "o1", 10, 1, "iap");
        ToolsForUnity.UmengUse("potion", 2, 3);
        ToolsForUnity.UmengBonus(10, 1);
        ToolsForUnity.UmengBonus("gem", 1, 50, 2);
        ToolsForUnity.UmengOnProfileSignIn("p1");
        ToolsForUnity.UmengSetPlayerLevel(9);
        // Page and event calls go to MobclickAgent; levels, purchases, payments, use, bonus,
        // sign-in and player level go to UMGameAgent.
        assertEquals("[onPageStart shop, onPageEnd shop, onEvent e1, onEvent e2 label=label, onEvent e3 {k=v},"
                + " onEventObject e4 {n=1}, onEventValue e5 {k=v} du=7]", messages("MobclickAgent"));
        // Prices and amounts show as doubles (5 becomes 5.0), while counts and sources stay
        // integers, following the parameter types used.
        assertEquals("[init, startLevel 1, finishLevel 1, failLevel 2, buy sword 1 5.0, pay 6.0 60.0 1,"
                + " pay 6.0 gem 2 3.0 4, exchange 6.0 o1 10.0 1 iap, use potion 2 3.0, bonus 10.0 1,"
                + " bonus gem 1 50.0 2, onProfileSignIn p1, setPlayerLevel 9]", messages("UMGameAgent"));
    }

    private static String messages(String tag) {
        // Returns the message texts in log order, printed in List.toString form such as [a, b].
        return ShadowLog.getLogsForTag(tag).stream().map(log -> log.msg).toList().toString();
    }

    @Test
    public void showNotifyPostsOneNotificationPerUuidAndNotifySettings() {
        // Both calls use uuid n1, so the second replaces the first: there is one notification,
        // titled second.
        ToolsForUnity.ShowNotify("first", "x", "n1");
        ToolsForUnity.ShowNotify("second", "y", "n1");
        ShadowNotificationManager notifications = shadowOf(app.getSystemService(NotificationManager.class));
        assertEquals(1, notifications.size());
        Notification notification = notifications.getNotification("n1", 0);
        assertEquals("second", notification.extras.getString(Notification.EXTRA_TITLE));
        // The content intent opens the launch activity.
        assertEquals(CustomUnityPlayerActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

        assertTrue(ToolsForUnity.IsOpenNotify());
        // IsOpenNotify follows the manager's enabled flag.
        notifications.setNotificationsEnabled(false);
        assertFalse(ToolsForUnity.IsOpenNotify());
        ToolsForUnity.OpenNotify();
        // The activity is started from the application context, so the start is recorded on the
        // application shadow; the extra names this package.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, intent.getAction());
        assertEquals(app.getPackageName(), intent.getStringExtra(Settings.EXTRA_APP_PACKAGE));
    }

    @Test
    public void showNotifyOnTimeSchedulesTheNotificationAndABadDateNothing() {
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        // That day does not exist and strict parsing rejects it, so no alarm is set.
        ToolsForUnity.ShowNotifyOnTime("later", "x", "n2", "2030-02-30", "03:04:05");
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        ToolsForUnity.ShowNotifyOnTime("later", "x", "n2", "2030-01-02", "03:04:05");
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        // The trigger uses local device time; GregorianCalendar counts months from 0, so month 0
        // is January.
        assertEquals(new GregorianCalendar(2030, 0, 2, 3, 4, 5).getTimeInMillis(), alarm.triggerAtTime);
        // Firing the alarm delivers the broadcast to UPushNotification. Idling the main looper
        // then runs onReceive, which shows the notification under the same uuid.
        alarms.fireAlarm(alarm);
        shadowOf(app.getMainLooper()).idle();
        assertEquals("later", shadowOf(app.getSystemService(NotificationManager.class))
                .getNotification("n2", 0).extras.getString(Notification.EXTRA_TITLE));
    }
}
