/*
 * Static entry points that the Unity side calls into. Each one mostly forwards to WeliTool,
 * UMengTool, Umeng's MobclickAgent and UMGameAgent, or to state in CustomApplication. The device
 * id, channel and 3D sensor readings come from static fields in CustomApplication that other code
 * fills in, so their results depend on that setup having run. Signing in a player also hands the
 * user id to UMengTool, which binds it as a push alias once a push token exists. Splash removal is
 * posted to the UI thread before any view is touched.
 */
package cn.lannenia.supersdk;

import cn.etouch.device.WlDevice;
import cn.etouch.device.callback.OnDeviceStatusListener;
import cn.lannenia.analytics.exceptions.InvalidDataException;
import cn.lannenia.supersdk.device.IDeviceValidCallback;
import cn.lannenia.supersdk.notify.UPushNotification;

import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;

import java.util.Map;

import org.json.JSONObject;

/**
 * @desc 对 Unity 接口回调类
 */
public class ToolsForUnity {

    //################################# 获取序列号
    public static String GetDeviceId() {
        // Returns the uppercase hex MD5 of the raw device id. WeliTool.InitDeviceId stores it when
        // the id arrives; before then this returns whatever the field holds.
        return CustomApplication.DeviceId_MD5;
    }

    //################################# 获取渠道
    public static String GetChannel() {
        return CustomApplication.App_CHANNEL;
    }


    //################################# 检测设备合法性
    public static void GetIsDeviceValid(IDeviceValidCallback validListener) {

        //设备序列号校验
        WlDevice.checkDeviceStatus(new OnDeviceStatusListener() {
            @Override
            public void onCheckStatusResult(int status) {
                validListener.onCheckStatusResult(status);
            }

            @Override
            public void onCheckStatusError(String error) {
                validListener.onCheckStatusError(error);
            }
        });

    }

    //################################# 统计
    public static void login(String loginId) {
        WeliTool.login(loginId);
    }
    public static void track(String event) {
        WeliTool.track(event);
    }
    public static void track(String event, JSONObject param) {
        WeliTool.track(event, param);
    }
    public static void trackTimerBegin(String event) {
        WeliTool.trackTimerBegin(event);
    }
    public static void trackTimerEnd(String event) {
        WeliTool.trackTimerEnd(event);
    }
    public static void trackTimerEnd(String event, JSONObject param) {
        WeliTool.trackTimerEnd(event,param);
    }
    public static void trackEvent(String event, String category, JSONObject param) throws InvalidDataException {
        WeliTool.trackEvent(event, category, param);
    }

    public static void flush() {
        WeliTool.flush();
    }

    public static String Get3DInfos() {
        // Joins the first three values of the latest sensor event with semicolons. For example,
        // values 0.1, 9.8 and 0.2 give "0.1;9.8;0.2", and with no event yet the result is an empty
        // string. The detector is created in WeliTool.initAnalyticsDataAPI after the device id
        // arrives.
        return CustomApplication.mAnalyticsData3DDetector.getSensorEvent() != null
                ? CustomApplication.mAnalyticsData3DDetector.getSensorEvent().values[0] + ";" + CustomApplication.mAnalyticsData3DDetector.getSensorEvent().values[1] + ";" + CustomApplication.mAnalyticsData3DDetector.getSensorEvent().values[2] : "";
    }

    //################################# 拓展功能
    //是否root
    public static boolean IsDeviceRooted(){
        return WeliTool.isDeviceRooted();
    }

    //是否双卡，默认为单卡
    public static int GetSimCardNum(){
        // WeliTool counts the ready SIM cards, and reports 1 when none is ready.
        return WeliTool.GetSimCardNum();
    }

    //是否模拟器
    public static boolean IsEmulator(){
        // WeliTool returns the ro.kernel.qemu system property, or "unknown" when it is unset, so
        // only the exact value "1" counts as an emulator.
        return WeliTool.IsEmulator().equals("1");
    };

    //是否开启开发者模式
    public static boolean IsDevMode(){
        return WeliTool.IsDevMode();
    };

    //################################# 初始化

    public static void UmengPrivacyOkInit() {
        // Runs the full Umeng setup in UMengTool: common SDK init, then push registration, then
        // game-statistics init.
        UMengTool.UMengManualInit();
    }

    //初始化统计
    public static void UmengGameInit(){
        UMGameAgent.init(CustomApplication.sharedInstanceContext);
    }

    //################################# 友盟统计


    public static void UmengOnPageStart(String page_name) {
        // UMengTool sets page collection to manual mode, so pages are recorded only through these
        // start and end calls. Each pair should use the same page name.
        MobclickAgent.onPageStart(page_name);
    }

    public static void UmengOnPageEnd(String page_name) {
        MobclickAgent.onPageEnd(page_name);
    }

    // 统计上传
    public static void UmengOnEvent(String eventId) {
        MobclickAgent.onEvent(CustomApplication.sharedInstance, eventId);

    }

    public static void UmengOnEvent(String eventId, String label) {
        MobclickAgent.onEvent(CustomApplication.sharedInstance, eventId, label);
    }

    public static void UmengOnEvent(String eventId, Map<String, String> map) {
        MobclickAgent.onEvent(CustomApplication.sharedInstance, eventId, map);
    }

    public static void UmengOnEventObject(String eventId, Map<String, Object> map) {
        MobclickAgent.onEventObject(CustomApplication.sharedInstance, eventId, map);
    }

    public static void UmengOnEventValue(String eventId, Map<String, String> map, int du) {
        MobclickAgent.onEventValue(CustomApplication.sharedInstance, eventId, map, du);
    }

    //################################# 游戏统计

    public static void UmengStartLevel(String level) {
        UMGameAgent.startLevel(level);
    }

    public static void UmengFinishLevel(String level) {

        UMGameAgent.finishLevel(level);
    }

    public static void UmengFailLevel(String level) {

        UMGameAgent.failLevel(level);
    }

    //参数 名称	类型	描述
    //	Item	String	物品名称，即被购买物品的名称。不超过64字节。
    //	number	Integer	物品数量，即被购买物品的数量。取值范围：大于0的整数。
    //	price	Double	物品单价。取值范围：必须大于0。
    public static void UmengBuy(String item, int num, double price) {
        UMGameAgent.buy(item, num, price);
    }


    //参数 名称	类型	描述
    //	money	Double	人民币金额，即充值的金额（人民币），若使用其他货币需要折算成人民币。最小单位为0.01元（人民币）。
    //	coin	Double	游戏币金额，即在游戏中用于消费的虚拟货币。注意：该数值不包含赠送的游戏币。
    //	source	Integer	支付渠道，用于标识充值渠道的ID。取值范围：1至5的整数。
    public static void UmengPay(double money, double coin, int source) {
        UMGameAgent.pay(money, coin, source);
    }

    public static void UmengPay(double money, String item, int number, double price, int source) {
        UMGameAgent.pay(money, item, number, price, source);
    }

    public static void UmengExchange(double virtualCurrency, String orderNo, double exchangeRate, int yuanAmount, String iapId) {
        UMGameAgent.exchange(virtualCurrency, orderNo, exchangeRate, yuanAmount, iapId);
    }

    public static void UmengUse(String item, int amount, double price) {
        UMGameAgent.use(item, amount, price);
    }

    public static void UmengBonus(double count, int unit) {
        UMGameAgent.bonus(count, unit);
    }

    //参数 名称	类型	描述
    //	item	字符串	游戏货币赠送物品名称，例如“道具1”。
    //	amount	Integer	赠送物品的数量，例如3个。
    //	price	Double	赠送的虚拟币的单价越，1个“道具1”价值50虚拟币，则price=50。
    //	source	Integer	游戏虚拟币赠送的来源，取值范围1至10的整数，代表您接入的广告渠道
    public static void UmengBonus(String item, int amount, double price, int source) {
        UMGameAgent.bonus(item, amount, price, source);
    }

    // 游戏统计玩家身份
    public static void UmengOnProfileSignIn(String userId) {

        // userId: 用户ID
        UMGameAgent.onProfileSignIn(userId);
        // Stores the id for the push alias. The alias is set only once a push device token has
        // also arrived, whichever of the two comes first.
        UMengTool.SetPushUid(userId);
    }

    //配置玩家信息provider，例如微信，QQ，新浪等
    public static void UmengOnProfileSignIn(String provider, String userId) {

        // userId: 用户ID
        UMGameAgent.onProfileSignIn(provider, userId);
        UMengTool.SetPushUid(userId);

    }


    //玩家升级的关卡
    public static void UmengSetPlayerLevel(int level) {
        UMGameAgent.setPlayerLevel(level);
    }


    //更新应用
    public static void UpdateApp(String url, String md5, String secret, int forceUpdate) {

        // Only forceUpdate == 1 turns on resuming a partial download; any other value, such as 0,
        // restarts from the first byte. The md5 argument is checked against the finished file.
        boolean enableBreakPoint = forceUpdate == 1;
        WeliTool.UpdateApp(url, md5, enableBreakPoint);
    }


    //################################# 推送接口

    //友盟 推送
    public static void ShowNotify(String title, String text, String uuid) {

        UPushNotification.send(title, text, uuid);
    }

    public static void ShowNotifyOnTime(String title, String text, String uuid, String date, String time) {
        UPushNotification.send(title, text, uuid, date, time);
    }

    public static boolean IsOpenNotify() {
        return CustomApplication.isNotifyEnabled();
    }

    //打开通知设置
    public static void OpenNotify() {
        CustomApplication.sharedInstance.OpenNotifySetting();
    }


    //################################# 辅助功能


    //判断无障碍是否开启
    public static boolean IsAccessibilityEnabled(){
        return WeliTool.isAccessibilityEnabled(CustomApplication.sharedInstanceContext);
    }

    //################################# 闪屏

    //移除闪屏
    public static void RemoveOpeningLogo() {
        // Views may only be changed on the UI thread. The removal is therefore posted through the
        // activity cached by GetActivity, while the splash views themselves are reached through
        // Instance.
        CustomUnityPlayerActivity.GetActivity().runOnUiThread(new Runnable() {
            public void run() {
                CustomUnityPlayerActivity.Instance.RemoveOpeningSplash();
            }
        });

    }


    //################################# 头条广告

    public static String GetGromoreId(){
        return AppConstant.Gromore_APP_ID;
    }

    public static String GetLeopardId(){
        return "";
    }

    public static String GetUmengId(){
        return AppConstant.UM_APP_KEY;
    }


}
