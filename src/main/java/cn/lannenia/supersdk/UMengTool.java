/*
 * Sets up Umeng analytics, game statistics and push in two stages. UMengPreInit configures the
 * push connection client and pre-initialises the common SDK with the app key and channel.
 * UMengManualInit then runs the full init, registers for push and initialises game statistics.
 * Push registration and player sign-in arrive independently, so two static flags record each one,
 * and TrySetAlias binds the user id as a push alias only after both have happened. Incoming
 * messages and notification clicks are logged with their raw payload after the default handling
 * runs.
 */
package cn.lannenia.supersdk;

import android.content.Context;
import android.util.Log;

import com.taobao.accs.ACCSClient;
import com.taobao.accs.AccsClientConfig;
import com.taobao.agoo.TaobaoRegister;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

public class UMengTool {

    public static void UMengPreInit() {
        Log.i(AppConstant.LOGTAG, "UMengPreInit");

        // A failure here is only printed, so preInit below still runs. The builder and
        // TaobaoRegister.setAccsConfigTag use the same tag, "default".
        try {
            AccsClientConfig.Builder builder = new AccsClientConfig.Builder();
            builder.setAppKey("umeng:" + AppConstant.UM_APP_KEY);
            builder.setAppSecret(AppConstant.UM_MESSAGE_SECRET);
            builder.setTag("default");
            ACCSClient.init(CustomApplication.sharedInstanceContext, builder.build());

            TaobaoRegister.setAccsConfigTag(CustomApplication.sharedInstanceContext, "default");

        } catch (Exception e) {
            e.printStackTrace();
        }
        //配置信息预初始化
        UMConfigure.preInit(CustomApplication.sharedInstanceContext, AppConstant.UM_APP_KEY, CustomApplication.App_CHANNEL);
    }

    //同意协议之后调用
    public static void UMengManualInit() {
        Log.i(AppConstant.LOGTAG, "UMengManualInit");

        InitUmeng();
        InitPushSDK();
        UMGameAgent.init(CustomApplication.sharedInstanceContext);
    }

    /* 友盟初始化 */
    private static void InitUmeng() {

        //参数：AppKey、渠道名称、设备类型、Push推送业务的secret
        UMConfigure.init(CustomApplication.sharedInstanceContext, AppConstant.UM_APP_KEY, CustomApplication.App_CHANNEL, UMConfigure.DEVICE_TYPE_PHONE, AppConstant.UM_MESSAGE_SECRET);
        //关闭日志输出
        UMConfigure.setLogEnabled(false);
        // In manual mode, pages are recorded only through explicit onPageStart and onPageEnd
        // calls, which ToolsForUnity exposes.
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.MANUAL);
        // 增强日志崩溃收集
        UMConfigure.setProcessEvent(true);

    }

    /*友盟推送 初始化*/
    private static void InitPushSDK() {
        Log.i(AppConstant.LOGTAG, "InitPushSDK");


        PushAgent instance = PushAgent.getInstance(CustomApplication.sharedInstanceContext);

        //高级功能
        pushAdvancedFunction(CustomApplication.sharedInstanceContext);
        //应用在前台时不显示通知
        instance.setNotificationOnForeground(false);


        // The token arrives later through onSuccess, which stores it in
        // CustomApplication.UMPushToken and may trigger the alias. A failure is only logged and
        // leaves isTokenGot false, so no alias is set in this process.
        instance.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                //注册成功会返回 device token
                Log.i(AppConstant.LOGTAG, "deviceToken --> " + deviceToken);

                CustomApplication.UMPushToken = deviceToken;
                // Set before TrySetAlias, whose guard checks this flag.
                isTokenGot = true;
                TrySetAlias();

            }

            @Override
            public void onFailure(String s, String s1) {
                Log.i(AppConstant.LOGTAG, "register failure：--> " + "code:" + s + ",desc:" + s1);

            }
        });
        registerDeviceChannel(CustomApplication.sharedInstanceContext);
    }

    /**
     * Both flags only go from false to true. Once both are true, each new SetPushUid call sets the
     * alias again with the latest user id.
     */
    private static boolean isTokenGot = false;
    private static boolean isUidGot = false;
    private static String userId = "";

    public static void SetPushUid(String uid) {
        isUidGot = true;
        userId = uid;
        TrySetAlias();
    }

    // 取得 token 与用户 id 后设置用户的 alias
    private static void TrySetAlias() {
        // Example: a sign-in that comes before the token sets only isUidGot and returns here. When
        // onSuccess later sets isTokenGot, its call passes this check and uses the stored userId.
        if (!isUidGot || !isTokenGot) {
            return;
        }

        String type = "uid";
        // Registers userId under the alias type "uid"; the callback only logs whether that
        // succeeded.
        PushAgent.getInstance(CustomApplication.sharedInstanceContext).setAlias(userId, type, new UTrack.ICallBack() {
            @Override
            public void onMessage(boolean isSuccess, String message) {
                Log.i(AppConstant.LOGTAG, "setAlias " + isSuccess + " msg:" + message);
            }
        });
    }

    private static void pushAdvancedFunction(Context context) {

        PushAgent pushAgent = PushAgent.getInstance(context);
        //设置显示通知条目数
        pushAgent.setDisplayNotificationNumber(0);


        //消息接收和点击回调
        pushAgent.setMessageHandler(new UmengMessageHandler() {
            /* 接收友盟推送消息回调 */
            @Override
            public void dealWithNotificationMessage(final Context context, final UMessage uMessage) {
                // Each override calls super first, so the default notification, custom-message and
                // click behaviour still runs; the overrides only add logging of the raw message.
                super.dealWithNotificationMessage(context, uMessage);
                Log.i(AppConstant.LOGTAG, "notification receiver:" + uMessage.getRaw().toString());

            }

            /* 接收友盟自定义推送 */
            @Override
            public void dealWithCustomMessage(final Context context, final UMessage uMessage) {
                super.dealWithCustomMessage(context, uMessage);

                Log.i(AppConstant.LOGTAG, "custom receiver:" + uMessage.getRaw().toString());
            }
        });

        pushAgent.setNotificationClickHandler(new UmengNotificationClickHandler() {
            @Override
            public void openActivity(Context context, UMessage uMessage) {
                super.openActivity(context, uMessage);
                Log.i(AppConstant.LOGTAG, "click openActivity: " + uMessage.getRaw().toString());
            }

            @Override
            public void launchApp(Context context, UMessage uMessage) {
                super.launchApp(context, uMessage);
                Log.i(AppConstant.LOGTAG, "click launchApp: " + uMessage.getRaw().toString());

            }

            @Override
            public void dismissNotification(Context context, UMessage uMessage) {
                super.dismissNotification(context, uMessage);
                Log.i(AppConstant.LOGTAG, "click dismissNotification: " + uMessage.getRaw().toString());

            }

        });


    }

    //============= 接入其他厂商推送通道

    // 暂未接入厂商通道
    private static void registerDeviceChannel(Context context) {
    }


}
