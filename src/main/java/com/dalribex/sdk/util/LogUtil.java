/*
 * Wraps android.util.Log so that debug and info output depend on AppConfig.DEBUG while errors
 * always print; String.valueOf turns a null message into the text null.
 */
package com.dalribex.sdk.util;

import android.util.Log;

import com.dalribex.sdk.config.AppConfig;

/**
 * 日志：AppConfig.DEBUG 为 true 时输出 d/i，e 总是输出。
 */
public class LogUtil {

	public static void d(String tag, String msg) {
		if (AppConfig.DEBUG) {
			Log.d(tag, String.valueOf(msg));
		}
	}

	public static void i(String tag, String msg) {
		if (AppConfig.DEBUG) {
			Log.i(tag, String.valueOf(msg));
		}
	}

	public static void e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}
}
