/*
 * Extends the Unity player activity to lay a splash screen over the game and to feed lifecycle
 * events to Umeng and to Unity. onCreate records the app start for push, stores itself in the
 * static Instance, and adds four splash views on top of the Unity player view. Those views stay
 * until the game calls RemoveOpeningSplash, which ToolsForUnity posts to the UI thread. Resume and
 * pause drive Umeng session tracking, and each resume also sends a message to a Unity object so
 * game scripts can react to returning to the foreground.
 */
package cn.lannenia.supersdk;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.message.PushAgent;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import pl.droidsonroids.gif.GifImageView;

/**
 * @desc 自定义 UnityPlayerActivity
 */
public class CustomUnityPlayerActivity extends UnityPlayerActivity{

    private static final String TAG = AppConstant.LOGTAG;
    private static Activity currentActivity;
    /**
     * Cached on the first call from UnityPlayer.currentActivity. Later calls return that cached
     * object, even if a different activity has become current since.
     */
    public static Activity GetActivity() {
        if (currentActivity == null)
            currentActivity =  UnityPlayer.currentActivity;
        return currentActivity;
    }


    /**
     * Set in onCreate and not cleared in this class, so it refers to the last created instance.
     * ToolsForUnity uses it to reach RemoveOpeningSplash.
     */
    public static CustomUnityPlayerActivity Instance;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        //统计应用启动数据
        PushAgent.getInstance(this).onAppStart();
        Instance = this;
        SetSplashLogo();
    }

    @Override
    public void onResume()
    {
        super.onResume();

        MobclickAgent.onResume(this);
        UMGameAgent.onResume(this);

        //通知 Unity 应用已回到前台
        if (mUnityPlayer != null) {
            // Calls the method AndroidOnResume on the Unity GameObject named AppBoot, with an
            // empty string as its argument.
            UnityPlayer.UnitySendMessage("AppBoot", "AndroidOnResume", "");
        }
        Log.e(TAG, "onResume ");
    }

    @Override
    public void onStop()
    {
        super.onStop();
        Log.e(TAG, "onStop ");
    }

    @Override
    public void onPause()
    {
        super.onPause();
        UMGameAgent.onPause(this);
        MobclickAgent.onPause(this);
        Log.e(TAG, "onPause ");
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        UMGameAgent.onKillProcess(this);
        MobclickAgent.onKillProcess(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see the intent that relaunched the
        // activity, not the one that first created it.
        setIntent(intent);
    }

    //=========== 闪屏


    private ImageView bgView = null;
    private ImageView ageView = null;
    private GifImageView logoView = null;
    private TextView txtView = null;

    //设置闪屏 图片、警告
    private void SetSplashLogo() {

        // Views are added back to front. The background fills the player view first, then the age
        // badge, the animated logo and the warning text are stacked above it.
        bgView = new ImageView(this);
        bgView.setBackgroundResource(R.drawable.sp_bg);
        FrameLayout.LayoutParams bgParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        bgView.setLayoutParams(bgParams);
        mUnityPlayer.addView(bgView);

        ageView = new ImageView(this);
        ageView.setImageResource(R.drawable.sp_age);
        // The 128 by 128 size and the 100 margins are raw pixels, not density-independent units,
        // so the badge's share of the screen varies with screen density.
        FrameLayout.LayoutParams ageParams = new FrameLayout.LayoutParams(128, 128);
        ageParams.gravity = Gravity.RIGHT;
        ageParams.topMargin = 100;
        ageParams.rightMargin = 100;
        ageView.setLayoutParams(ageParams);
        mUnityPlayer.addView(ageView);


        logoView = new GifImageView(this);
        logoView.setImageResource(R.drawable.sp_giflogo);
        FrameLayout.LayoutParams logoParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        logoParams.gravity = Gravity.CENTER;
        logoView.setLayoutParams(logoParams);
        mUnityPlayer.addView(logoView);

        txtView = new TextView(this);
        txtView.setText(R.string.gamewarning);
        FrameLayout.LayoutParams textParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        textParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        textParams.bottomMargin = 100;
        txtView.setLayoutParams(textParams);
        txtView.setTextColor(Color.parseColor(AppConstant.Splash_String_Color));
        txtView.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);
        mUnityPlayer.addView(txtView);
    }

    //逐一删除闪屏元素
    public void RemoveOpeningSplash(){
        // Must run on the UI thread because it changes the view tree;
        // ToolsForUnity.RemoveOpeningLogo posts it there. Nulling the fields afterwards drops this
        // activity's references to the removed views.
        mUnityPlayer.removeView(txtView);
        mUnityPlayer.removeView(logoView);
        mUnityPlayer.removeView(ageView);
        mUnityPlayer.removeView(bgView);

        ageView = null;
        bgView = null;
        logoView = null;
        txtView = null;
    }
}
