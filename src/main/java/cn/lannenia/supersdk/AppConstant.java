/*
 * Holds compile-time settings shared across the SDK bridge: the log tag, the splash text color,
 * and the keys, secrets and on/off switches that the analytics, ad and push setup code reads.
 * Because these are static final strings and booleans, they are inlined wherever they are used. A
 * change therefore needs every class that reads them to be rebuilt.
 */
package cn.lannenia.supersdk;

/**
 * @desc 应用常量配置
 */
public class AppConstant {

	public static final String LOGTAG = "unity_with_android";
	public static final String Rangers_APP_ID = "YOUR_RANGERS_APP_ID";
	/**
	 * Passed to Color.parseColor for the splash warning text, so it must stay in a form that
	 * method accepts, such as #RRGGBB.
	 */
	public static final String Splash_String_Color = "#000000";

	// 穿山甲
	public static final String Gromore_APP_ID = "YOUR_GROMORE_APP_ID";
	public static final String Gromore_APP_NAME = "弹珠2048";
	public static final String Gromore_SPLASH_UNIT_ID = "YOUR_GROMORE_SPLASH_UNIT_ID";
	public static final String Gromore_SPLASH_CODE_ID = "YOUR_GROMORE_SPLASH_CODE_ID";

	//友盟推送 SDK
	public static final String UM_APP_KEY = "YOUR_UM_APP_KEY";
	public static final String UM_APP_MASTER_SECRET = "YOUR_UM_APP_MASTER_SECRET";
	public static final String UM_MESSAGE_SECRET = "YOUR_UM_MESSAGE_SECRET";
	public static final boolean UM_IS_ACTIVE_PUSH = true;

	//友盟小米推送
	public static final String UM_MI_KEY = "YOUR_UM_MI_KEY";
	public static final String UM_MI_ID = "YOUR_UM_MI_ID";
	public static final boolean UM_IsOpen_MI = false;

	//友盟华为推送
	public static final boolean UM_IsOpen_HuaWei = false;

	//友盟oppo推送
	public static final String UM_OPPO_KEY = "YOUR_UM_OPPO_KEY";
	public static final String UM_OPPO_SECRET = "YOUR_UM_OPPO_SECRET";
	public static final boolean UM_IsOpen_OPPO = false;

	//友盟 vivo 推送
	public static final boolean UM_IsOpen_VIVO = false;
	//友盟 meizu 推送
	public static final String UM_MEI_ZU_ID = "YOUR_UM_MEI_ZU_ID";
	public static final String UM_MEI_ZU_KEY = "YOUR_UM_MEI_ZU_KEY";
	public static final boolean UM_IsOpen_MEI_ZU = false;

	//mob share sdk
	public static final String MobAppKey = "YOUR_MOB_APP_KEY";
	public static final String MobAppSecret = "YOUR_MOB_APP_SECRET";

}
