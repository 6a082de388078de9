/*
 * Stateless helpers: lenient number parsing that falls back to 0, format checks by regular
 * expression or strict date parsing, phone masking and dialing, and device, app-version, IP and
 * connectivity queries. The checks that take a String return false on null. The query methods
 * catch their errors and return "", 0 or false.
 */
package com.dalribex.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.dalribex.sdk.BaseApplication;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * 系统相关的工具方法：数字解析、电话、设备信息、网络、安装检测。
 */
public class SystemUtils {

	/**
	 * 字符串转 int，"12.50" 取整为 12，空或无法解析时为 0
	 */
	public static int parseInt(String str) {
		// Integer parsing is tried first. Only on failure is the text read as a double and cast,
		// which truncates toward zero, so "-3.9" gives -3. An out-of-range value such as
		// "3000000000" is cast to Integer.MAX_VALUE.
		if (str == null) {
			return 0;
		}
		str = str.trim();
		try {
			return Integer.parseInt(str);
		} catch (Exception e) {
			try {
				return (int) Double.parseDouble(str);
			} catch (Exception e1) {
				return 0;
			}
		}
	}

	/**
	 * 字符串转 double，空或无法解析时为 0
	 */
	public static double parseDouble(String str) {
		if (str == null) {
			return 0;
		}
		try {
			return Double.parseDouble(str.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	/** 是否为数字（可带负号和小数），例如 "39.9" */
	public static boolean isNumeric(String str) {
		// A leading plus sign and bare dots are rejected, so "+1", ".5" and "1." all fail.
		return str != null && Pattern.matches("-?[0-9]+(\\.[0-9]+)?", str);
	}

	/** 是否含有汉字，例如价格 "面议" */
	public static boolean isChinese(String str) {
		// find() succeeds on any one character in the range, so "约100" counts as Chinese.
		return str != null && Pattern.compile("[\u4e00-\u9fa5]").matcher(str).find();
	}

	/** 是否为手机号 */
	public static boolean isMobileNum(String mobiles) {
		// Must be exactly 11 digits, starting with 1 and then 3 to 9.
		return mobiles != null && Pattern.matches("^1[3-9][0-9]{9}$", mobiles);
	}

	/** 是否为 yyyy-MM-dd HH:mm 格式的日期 */
	public static boolean isValidDate(String str) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
		// Non-lenient parsing rejects out-of-range fields such as month 13 instead of rolling them
		// over. DateFormat.parse stops after the pattern, so trailing text is not rejected.
		format.setLenient(false);
		try {
			format.parse(str);
			return true;
		} catch (ParseException e) {
			return false;
		}
	}

	/** 秒级时间戳转 yyyy-MM-dd，非数字时原样返回 */
	public static String longToString(String time) {
		try {
			// The input is in seconds, so it is multiplied into milliseconds. It is formatted in
			// the device time zone. A null input is caught and returned as is.
			long t = Long.parseLong(time.trim()) * 1000L;
			return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(t));
		} catch (Exception e) {
			return time;
		}
	}

	/** 隐藏手机号中间四位，例如 13812345678 → 138****5678 */
	public static String getHidePhone(String phone) {
		// Any length other than 11 is returned unchanged.
		if (phone == null || phone.length() != 11) {
			return phone;
		}
		return phone.substring(0, 3) + "****" + phone.substring(7);
	}

	/** 打开拨号界面 */
	public static void callPhone(Context context, String phone) {
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
		// Needed when the context is not an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public static void dialPhone(Context context, String phone) {
		callPhone(context, phone);
	}

	/** 设备标识 */
	public static String getDeviceId() {
		String id = null;
		try {
			// Any failure falls through and gives an empty string.
			id = Settings.Secure.getString(BaseApplication.getApplicationInstance().getContentResolver(),
					Settings.Secure.ANDROID_ID);
		} catch (Exception e) {
		}
		return id == null ? "" : id;
	}

	/** 手机型号 */
	public static String getModel() {
		return Build.MODEL;
	}

	/** 系统版本 */
	public static String getSdkVersion() {
		return Build.VERSION.RELEASE;
	}

	/** 本应用的版本号 */
	public static int getVersionCode() {
		try {
			Context context = BaseApplication.getApplicationInstance();
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (Exception e) {
			return 0;
		}
	}

	/** 本机的 IPv4 地址，取不到时为空串 */
	public static String getIp(Context context) {
		try {
			// Returns the first non-loopback 4-byte address in interface order. If the enumeration
			// is null, the error is caught and "" is returned.
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress address : Collections.list(ni.getInetAddresses())) {
					if (!address.isLoopbackAddress() && address.getAddress().length == 4) {
						return address.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
		}
		return "";
	}

	/** 网络是否连接 */
	public static boolean isConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		// getActiveNetworkInfo is null when there is no network at all.
		return info != null && info.isConnected();
	}

	/** 指定包名的应用是否已安装 */
	public static boolean checkApkExist(String packageName, Context context) {
		if (packageName == null || packageName.length() == 0) {
			return false;
		}
		try {
			// This flag also finds apps that were uninstalled but kept their data.
			context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public static boolean isInstallSoftByPackageName(Context context, String packageName) {
		return checkApkExist(packageName, context);
	}
}
