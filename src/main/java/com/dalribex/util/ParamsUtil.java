/*
 * Builds the common request parameters sent with API calls, either into a RequestParams object or
 * into a query string, and optionally signs them. Signing sorts the key=value pairs by key and
 * drops sign, avatar and picture. It then prefixes the lowercased action, appends the session key,
 * URL-encodes the result and takes a lowercase MD5. Device, user and location values come from
 * BJApplication, its preferences and the shared MY instance. Server replies that report a forced
 * logout are also handled here: login state is cleared, the push alias is reset and the user is
 * sent to QuickLoginActivity.
 */
package com.dalribex.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.volley.RequestParams;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.dalribex.sdk.view.activity.ActivityManager;
import com.dalribex.BJApplication;
import com.dalribex.MainA;
import com.dalribex.activity.login.QuickLoginActivity;
import com.dalribex.config.Constants;
import com.dalribex.sdk.util.Md5;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONObject;

import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

/**
 * 请求参数拼接
 */
public class ParamsUtil {
	/**
	 * Pieces without '=', or starting with '=', are skipped. The key is the text before the first
	 * '=' and the value is everything after it. The TreeMap orders keys by String.compareTo and
	 * keeps the last value for a repeated key. Example: "b=2&a=1&Sign=x" gives "a=1b=2", because
	 * the exclusion check lowercases the key.
	 */
	public static String getOrder(String params) {
		String[] p = params.split("&");
		TreeMap<String, String> map = new TreeMap<String, String>();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < p.length; i++) {
			int d = p[i].indexOf("=");
			if (d > 0) {
				String key = p[i].substring(0, d);
				String value = p[i].substring(d + 1);
				// Wrapping both sides in commas makes this an exact key match: a key "sig"
				// searches for ",sig," and is kept.
				if (",sign,avatar,picture,".indexOf("," + key.toLowerCase()
						+ ",") == -1)
					map.put(key, value);
			}
		}

		Set<String> its = map.keySet();
		Iterator<String> it = its.iterator();
		String key;
		String value;
		while (it.hasNext()) {
			key = it.next();
			value = map.get(key);
			sb.append(key + "=" + value);
		}
		LogUtil.d("Order", "OrderBy:" + sb.toString());
		return sb.toString();
	}

	public static void Sysout(Object string) {
		if (Constants.DEBUG)
			System.out.println(string);
	}

	/**
	 * Any exception raised while building or hashing the string, such as from a null mUser, is
	 * swallowed, and the initial value of s is returned.
	 */
	public static String getSign(String action, String params) {
		String s = "";
		try {

			s = Md5.MD5(
					URLEncoder.encode(
							action.toLowerCase()
									+ getOrder(params)
									+ BJApplication.getInstance().mUser
											.getSession_key(), "utf-8"))
					.toLowerCase();

		} catch (Exception e) {
		}
		return s;

	}

	/**
	 * 获取时间戳
	 */
	public static String getTimestamp() {

		// Seconds since the epoch, truncated by integer division: 1700000000999 ms becomes
		// "1700000000".
		return String.valueOf(System.currentTimeMillis() / 1000);
	}

	/**
	 * Adds the common fields to the given object and returns that same object; unlike
	 * getSignParams, it adds no sign.
	 */
	public static RequestParams getParams(RequestParams params) {
		params.put("client_id", Constants.client_id);
		params.put("user_token", BJApplication.getInstance().mUser
				.getUser_token());
		params.put("version", Constants.version);
		params.put("uid", BJApplication.getInstance().mUser.getUid());

		params.put("udid", SystemUtils.getDeviceId());

		// Prefers the coordinate saved under lng or lat in preferences and otherwise uses MY's lon
		// or lat, turned into a string with + "".
		params.put("gis_lng", BJApplication.getPerferenceUtil()
				.getNokeyString("lng",
						BJApplication.getMYIntance().lon + ""));
		params.put("gis_lat", BJApplication.getPerferenceUtil()
				.getNokeyString("lat",
						BJApplication.getMYIntance().lat + ""));
		// Spaces are stripped from the OS version and model strings before they are sent.
		params.put("device_os", SystemUtils.getSdkVersion().replaceAll(" ", ""));

		params.put("device_model",
				 SystemUtils.getModel().replaceAll(" ", ""));

		params.put("timestamp", getTimestamp());
		params.put("app_id", Constants.app_id);
		params.put("qudao_id", Constants.qudaoId);
		return params;
	}

	public static RequestParams getNUllParams(RequestParams params) {
		return params;
	}

	/**
	 * 统一get post 拼接参数
	 */
	public static String getStringParams(String params) {
		// Each field is appended only when its name is absent. contains is a plain substring test
		// over the whole string, so a name found inside another key or inside a value also counts
		// as present. An empty params gives a result that starts with '&'.
		StringBuilder sb = new StringBuilder();
		sb.append(params);

		if (!params.contains(("client_id"))) {
			sb.append("&client_id=" + Constants.client_id);
		}

		if (!params.contains(("version"))) {
			sb.append("&version=" + Constants.version);
		}

		if (!params.contains(("user_token"))) {
			sb.append("&user_token="
					+ BJApplication.getInstance().mUser.getUser_token());
		}
		if (!params.contains(("uid"))) {
			sb.append("&uid=" + BJApplication.getInstance().mUser.getUid());
		}

		// udid is appended with no presence check, so a caller that already supplied it sends it
		// twice.
		sb.append("&udid=" + SystemUtils.getDeviceId());

		if (!params.contains(("gis_lng"))) {
			sb.append("&gis_lng="
					+ BJApplication.getPerferenceUtil().getNokeyString("lng",
							BJApplication.getMYIntance().lon + ""));
		}

		if (!params.contains(("gis_lat"))) {
			sb.append("&gis_lat="
					+ BJApplication.getPerferenceUtil().getNokeyString("lat",
							BJApplication.getMYIntance().lat + ""));
		}

		if (!params.contains(("device_os"))) {
			sb.append("&device_os="
					+ SystemUtils.getSdkVersion().replaceAll(" ", ""));
		}

		if (!params.contains(("device_model"))) {
			sb.append("&device_model="
					+ SystemUtils.getModel().replaceAll(" ", ""));
		}

		if (!params.contains(("app_id"))) {
			sb.append("&app_id=" + Constants.app_id);
		}

		if (!params.contains(("qudao_id"))) {
			sb.append("&qudao_id=" + Constants.qudaoId);
		}

		return sb.toString();
	}

	/**
	 * Every field is put before sign is computed, so the hash covers all of them; getOrder splits
	 * the string form of params on & and = to read them back.
	 */
	public static RequestParams getSignParams(String action, RequestParams params) {

		params.put("client_id", Constants.client_id);
		params.put("user_token", BJApplication.getInstance().mUser
				.getUser_token());
		params.put("version", Constants.version);
		params.put("uid", BJApplication.getInstance().mUser.getUid());
		params.put("iflogin", BJApplication.getInstance().mUser.getIfLogin());
		params.put("timestamp", getTimestamp());
		params.put("session_id", BJApplication.getInstance().mUser
				.getSession_id());

		params.put("udid", SystemUtils.getDeviceId());

		params.put("gis_lng", BJApplication.getPerferenceUtil()
				.getNokeyString("lng",
						BJApplication.getMYIntance().lon + ""));
		params.put("gis_lat", BJApplication.getPerferenceUtil()
				.getNokeyString("lat",
						BJApplication.getMYIntance().lat + ""));
		params.put("device_os", SystemUtils.getSdkVersion().replaceAll(" ", ""));
		params.put("device_model",
				"" + SystemUtils.getModel().replaceAll(" ", ""));
		params.put("app_id", Constants.app_id);
		params.put("qudao_id", Constants.qudaoId);
		params.put("sign", getSign(action, params.toString()));

		return params;

	}

	/**
	 * 统一get post 拼接参数
	 */
	public static String getStringSignParams(String action, String params) {
		StringBuilder sb = new StringBuilder();
		sb.append(params);

		if (!params.contains(("client_id"))) {
			sb.append("&client_id=" + Constants.client_id);
		}

		if (!params.contains(("version"))) {
			sb.append("&version=" + Constants.version);
		}

		if (!params.contains(("user_token"))) {
			sb.append("&user_token="
					+ BJApplication.getInstance().mUser.getUser_token());
		}
		if (!params.contains(("uid"))) {
			sb.append("&uid=" + BJApplication.getInstance().mUser.getUid());
		}

		if (!params.contains(("iflogin"))) {
			sb.append("&iflogin="
					+ BJApplication.getInstance().mUser.getIfLogin());
		}

		if (!params.contains(("timestamp"))) {
			sb.append("&timestamp=" + getTimestamp());
		}

		if (!params.contains(("session_id"))) {
			sb.append("&session_id="
					+ BJApplication.getInstance().mUser.getSession_id());
		}

		if (!params.contains(("udid"))) {
			sb.append("&udid=" + SystemUtils.getDeviceId());
		}

		if (!params.contains(("gis_lng"))) {
			sb.append("&gis_lng="
					+ BJApplication.getPerferenceUtil().getNokeyString("lng",
							BJApplication.getMYIntance().lon + ""));
		}

		if (!params.contains(("gis_lat"))) {
			sb.append("&gis_lat="
					+ BJApplication.getPerferenceUtil().getNokeyString("lat",
							BJApplication.getMYIntance().lat + ""));
		}

		if (!params.contains(("device_os"))) {
			sb.append("&device_os="
					+ SystemUtils.getSdkVersion().replaceAll(" ", ""));
		}

		if (!params.contains(("device_model"))) {
			sb.append("&device_model="
					+ SystemUtils.getModel().replaceAll(" ", ""));
		}

		if (!params.contains(("app_id"))) {
			sb.append("&app_id=" + Constants.app_id);
		}

		if (!params.contains(("qudao_id"))) {
			sb.append("&qudao_id=" + Constants.qudaoId);
		}

		// sign is appended last, after the defaults above, so the hash covers those defaults but
		// not sign itself.
		sb.append("&sign=" + getSign(action, sb.toString()));
		return sb.toString();
	}
	
	/**
	 * Only result code 6002 is acted on; all other codes are ignored. Each retry creates a new
	 * Timer and resends the same alias with null tags and this same callback. Retries therefore
	 * continue as long as the result stays 6002 and the network check passes.
	 */
	public static TagAliasCallback callback = new TagAliasCallback(){

	    @Override
	    public void gotResult(int code, final String alias, Set<String> tags) {
	        switch (code) {
	            case 6002:
	                // 设置别名超时，联网时5秒后重试
	                if (PublishWiFi.CheckNetworkState(BJApplication.getInstance())) {
	                    Timer timer = new Timer();
	                    timer.schedule(new TimerTask(){
	                        @Override
	                        public void run() {
	                            JPushInterface.setAliasAndTags(BJApplication.getInstance(), alias, null, callback);
	                        }
	                    }, 5000);
	                }
	                break;
	        }
	    }
	};

	/**
	 * 被他人挤下线时的业务处理
	 * 
	 * @param content
	 *            服务器返回的内容
	 * @param act
	 *            传值的类
	 * @return true 表示被挤下线，false表示未被挤下线
	 */
	public static boolean isLoginByOther(String content, Activity act) {
		boolean flg = false;
		int code = content.indexOf("error_code");
		if (code > 0) {
			int error_code = content.indexOf("4004");
			int error_code01 = content.indexOf("4001");
			int error_code02 = content.indexOf("5000");
			if (error_code > 0 || error_code01 > 0 || error_code02 > 0) {
				BJApplication.getInstance().mUser.clearLogin();
				BJApplication.getMYIntance().isLogin = false;
				clearAlias(act);
				try {
					JSONObject jsobj = NBSJSONObjectInstrumentation.init(content);
					ToastUtil.showBottomtoast(act, jsobj.getString("info"));
					act.startActivityForResult(new Intent(act, QuickLoginActivity.class),
							890);// 去登录页面
				} catch (Exception e) {
				}
				flg = true;
				BJApplication.getPerferenceUtil().removePerKey("sidebar_json");
				BJApplication.getPerferenceUtil().removePerKey("schedule_status");
			}
		}
		return flg;
	}
	
	/**
	 * Same handling as isLoginByOther; only the request code differs, 2583, which the calling
	 * activity must match in onActivityResult.
	 */
	public static boolean isLoginByOtherActivity(String content, Activity act) {
		boolean flg = false;
		int code = content.indexOf("error_code");
		if (code > 0) {
			int error_code = content.indexOf("4004");
			int error_code01 = content.indexOf("4001");
			int error_code02 = content.indexOf("5000");
			if (error_code > 0 || error_code01 > 0 || error_code02 > 0) {
				BJApplication.getInstance().mUser.clearLogin();
				BJApplication.getMYIntance().isLogin = false;
				clearAlias(act);
				try {
					JSONObject jsobj = NBSJSONObjectInstrumentation.init(content);
					ToastUtil.showBottomtoast(act, jsobj.getString("info"));
					act.startActivityForResult(new Intent(act, QuickLoginActivity.class),
							2583);
				} catch (Exception e) {
				}
				flg = true;
				BJApplication.getPerferenceUtil().removePerKey("sidebar_json");
				BJApplication.getPerferenceUtil().removePerKey("schedule_status");
			}
		}
		return flg;
	}
	
	/**
	 * Finishes any open login screen before starting a new one, so only one stays open. It then
	 * finishes the calling activity unless that activity is MainA.
	 */
	public static boolean isLoginByOtherActivityFinish(String content, Activity act) {
		// Detection and clearing follow isLoginByOther; the login screen here is started with
		// request code 990.
		boolean flg = false;
		int code = content.indexOf("error_code");
		if (code > 0) {
			int error_code = content.indexOf("4004");
			int error_code01 = content.indexOf("4001");
			int error_code02 = content.indexOf("5000");
			if (error_code > 0 || error_code01 > 0 || error_code02 > 0) {
				BJApplication.getInstance().mUser.clearLogin();
				BJApplication.getMYIntance().isLogin = false;
				clearAlias(act);
				try {
					JSONObject jsobj = NBSJSONObjectInstrumentation.init(content);
					ToastUtil.showBottomtoast(act, jsobj.getString("info"));
					ActivityManager.finishByActivityName(QuickLoginActivity.class.getName());
					act.startActivityForResult(new Intent(act, QuickLoginActivity.class), 990);
					// Compares class names, not instances; any activity other than MainA is
					// finished by name through ActivityManager after the login screen starts.
					if (!act.getClass().getName().endsWith(MainA.class.getName())) {
						ActivityManager.finishByActivityName(act.getClass().getName());
					}
				} catch (Exception e) {
				}
				flg = true;
				BJApplication.getPerferenceUtil().removePerKey("sidebar_json");
				BJApplication.getPerferenceUtil().removePerKey("schedule_status");
			}
		}
		return flg;
	}

	/**
	 * Sends the bd.action.dialog.closekuaijie broadcast on the caller's thread first. It then
	 * calls setAliasAndTags with an empty alias and null tags on a new thread, so a 6002 result is
	 * retried through callback.
	 */
	public static void clearAlias(Context act) {
		Intent close_alltoast = new Intent("bd.action.dialog.closekuaijie");
		act.sendBroadcast(close_alltoast);
		
		new Thread(new Runnable() {
            @Override
            public void run() {
            	JPushInterface.setAliasAndTags(BJApplication.getInstance(), "", null, callback);
            }
        }).start();
	}

	/** The same, from the application. */
	public static void clearAlias() {
		clearAlias(BJApplication.getInstance());
	}
	
}
