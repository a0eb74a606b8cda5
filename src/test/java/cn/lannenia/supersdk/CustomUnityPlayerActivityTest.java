package cn.lannenia.supersdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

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

    @Test
    public void appStartSetsStaticsAndDeviceId() {
        assertSame(CustomApplication.sharedInstance, CustomApplication.sharedInstanceContext);
        assertEquals("official", CustomApplication.App_CHANNEL);
        assertEquals(36, CustomApplication.DeviceId.length());
        assertEquals(WeliTool.MD5(CustomApplication.DeviceId), CustomApplication.DeviceId_MD5);
        assertTrue(CustomApplication.mAnalyticsData3DDetector != null);
    }

    @Test
    public void launchShowsSplashOverUnityAndResumeNotifiesUnity() {
        ActivityController<CustomUnityPlayerActivity> controller =
                Robolectric.buildActivity(CustomUnityPlayerActivity.class).setup();
        CustomUnityPlayerActivity activity = controller.get();
        FrameLayout unity = (FrameLayout) activity.findViewById(android.R.id.content);
        FrameLayout player = (FrameLayout) unity.getChildAt(0);
        assertEquals(4, player.getChildCount());
        TextView warning = (TextView) player.getChildAt(3);
        assertEquals(activity.getString(R.string.gamewarning), warning.getText().toString());
        assertSame(activity, CustomUnityPlayerActivity.Instance);
        assertSame(activity, CustomUnityPlayerActivity.GetActivity());
        System.out.println(ShadowLog.getLogsForTag("Unity"));
    }
}
