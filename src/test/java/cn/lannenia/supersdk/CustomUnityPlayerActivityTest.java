/*
 * Robolectric tests for application startup and the Unity player activity, checked mostly through
 * what the code writes to the log. The logged helper here is also used by the other test classes.
 * The tests cover the static fields set by the application, the splash view layered over the
 * player, lifecycle forwarding and removal of the opening logo.
 */
package cn.lannenia.supersdk;

import static org.junit.Assert.*;

import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class CustomUnityPlayerActivityTest {

    /**
     * True when any captured log line under the tag equals the message exactly; a partial match
     * does not count.
     */
    public static boolean logged(String tag, String message) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(log -> log.msg.equals(message));
    }

    @Test
    public void appStartSetsStaticsAndDeviceId() {
        // Both statics hold the same object, because the application is its own application
        // context here.
        assertSame(CustomApplication.sharedInstance, CustomApplication.sharedInstanceContext);
        // The channel and server URL come from the manifest meta-data read in
        // CustomApplication.onCreate.
        assertEquals("official", CustomApplication.App_CHANNEL);
        assertEquals("http://localhost:8106/sa", CustomApplication.SA_SERVER_URL);
        assertEquals(WeliTool.MD5(CustomApplication.DeviceId), CustomApplication.DeviceId_MD5);
        // Pre-init is logged with the app key and the channel, so the channel must already have
        // been read when it runs.
        assertTrue(logged("UMConfigure", "preInit YOUR_UM_APP_KEY official"));
    }

    @Test
    public void launchShowsSplashOverUnityAndFollowsTheLifecycle() {
        ActivityController<CustomUnityPlayerActivity> controller =
                Robolectric.buildActivity(CustomUnityPlayerActivity.class).setup();
        CustomUnityPlayerActivity activity = controller.get();
        FrameLayout player = (FrameLayout) ((FrameLayout) activity.findViewById(android.R.id.content)).getChildAt(0);
        // Expects four children under the content frame's first child; the last of them is the
        // warning text shown over the player.
        assertEquals(4, player.getChildCount());
        assertEquals(activity.getString(R.string.gamewarning), ((TextView) player.getChildAt(3)).getText().toString());
        assertSame(activity, CustomUnityPlayerActivity.Instance);
        // Resuming sends AndroidOnResume to the AppBoot object, which shows up here under the
        // Unity log tag.
        assertTrue(logged("Unity", "UnitySendMessage AppBoot.AndroidOnResume()"));

        Intent intent = new Intent("again");
        controller.newIntent(intent);
        // The new intent replaces the one the activity was started with.
        assertSame(intent, activity.getIntent());
        controller.pause().stop().destroy();
        assertTrue(logged("MobclickAgent", "onPause CustomUnityPlayerActivity"));
        // Pause and destroy reach the two analytics agents, and each logs the activity's simple
        // class name.
        assertTrue(logged("UMGameAgent", "onKillProcess CustomUnityPlayerActivity"));
    }

    @Test
    public void removeOpeningLogoTakesTheSplashAway() {
        CustomUnityPlayerActivity activity = Robolectric.buildActivity(CustomUnityPlayerActivity.class).setup().get();
        ToolsForUnity.RemoveOpeningLogo();
        FrameLayout player = (FrameLayout) ((FrameLayout) activity.findViewById(android.R.id.content)).getChildAt(0);
        // After removal, the player frame has no children left.
        assertEquals(0, player.getChildCount());
    }
}
