package com.dalribex.config;

import android.os.Environment;

import java.io.File;

/**
 * 全局常量。服务器地址不写死：BJApplication 读取 assets/conf.info 的 inter 后调用 setServer，
 * 其余所有基础地址（Java 接口、保险接口、测试/正式地址、H5 页面）都由它得出，
 * 所以一个设置就能把整个应用指向一台服务器。
 */
public class Constants {

	/** 是否调试版（conf.info 的 debug） */
	public static boolean DEBUG = false;

	/** 启动时校验安装包签名 */
	public static boolean isCheckApk = true;

	/** 听云 APM 的 key */
	public static String TinYunKey = "YOUR_TINGYUN_KEY";

	/** 当前使用的接口地址 */
	public static String INTER = "";
	/** 当前使用的保险接口地址 */
	public static String INSURE_URL = "";
	/** 当前使用的 Java 接口地址 */
	public static String JAVA_INTER = "";

	/** 测试 / 正式环境的地址，由 setServer 从 conf.info 的 inter 得出 */
	public static String BETA_URL = "";
	public static String FORMAL_URL = "";
	public static String BETA_INSURE_URL = "";
	public static String FORMAL_INSURE_URL = "";
	public static String JAVA_INTERFACE_TEST_URL = "";
	public static String JAVA_INTERFACE_URL = "";

	/** 银联支付模式：00 正式，01 测试 */
	public static String payMode = "00";
	public static String BETA_payMode = "01";
	public static String FORMAL_payMode = "00";

	/** H5 页面：租车流程、约车说明、违约规则、风险提示 */
	public static String urlLiucheng = "";
	public static String urlYueche = "";
	public static String PENALTY_RULES = "";
	public static String urlRiskAlert = "";

	/** 客服电话 */
	public static String Phone = "400-000-0000";

	/** 支付完成后刷新订单前的等待时间（毫秒） */
	public static int INTERNALTIME = 2000;

	/** 图片等文件的存储目录 */
	public static String SDPATH = Environment.getExternalStorageDirectory().getPath()
			+ File.separator + "com.dalribex.cx" + File.separator;
	public static final String Common_Pics = File.separator + "common_pics";
	public static final String Platform_Pics = File.separator + "platform_pics";

	/** 渠道 */
	public static String qudaoId = "";
	public static String qudaoName = "";

	/** 版本名、版本号 */
	public static String version = "";
	public static int versionCodeOnLine = 0;

	/** 请求公共参数 */
	public static String client_id = "2";
	public static String app_id = "1";

	/** Java 接口的请求头 */
	public static String JavaAppid = "2";
	public static String JavaSecret = "YOUR_SECRET";

	public static String WeiXinPayAppId = "YOUR_WX_APP_ID";

	/** 地图 */
	public static boolean isFirstLocation = true;
	public static float zoom = 16f;
	public static String CAR_TIP_TEXT = "";

	public static boolean IS_FIRST_MYINFO = true;
	public static boolean FROM_VERIFY_ENTRY = false;

	/**
	 * 由 conf.info 的 inter 得出所有基础地址，例如 "http://127.0.0.1:18089/"。
	 */
	public static void setServer(String inter) {
		if (inter == null) {
			inter = "";
		}
		if (inter.length() > 0 && !inter.endsWith("/")) {
			inter = inter + "/";
		}
		INTER = inter;
		BETA_URL = inter;
		FORMAL_URL = inter;
		INSURE_URL = inter;
		BETA_INSURE_URL = inter;
		FORMAL_INSURE_URL = inter;
		JAVA_INTER = inter;
		JAVA_INTERFACE_TEST_URL = inter;
		JAVA_INTERFACE_URL = inter;
		urlLiucheng = inter + "h5/liucheng.html";
		urlYueche = inter + "h5/yueche.html";
		PENALTY_RULES = inter + "h5/penalty_rules.html";
		urlRiskAlert = inter + "h5/risk_alert.html";
	}
}
